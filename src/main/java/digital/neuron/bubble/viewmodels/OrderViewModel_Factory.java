/*
 * Supplies OrderViewModel instances to Dagger from fourteen use-case providers covering the order
 * lifecycle. They cover listing and fetching orders, creating regular and in-app orders, LoadPvzs
 * and DeletePVZOrder, editing, deletion, promo code checks and removal, checkout, invoices,
 * LoadPlace and shipment methods. The providers are captured once in final fields through the
 * constructor or create. Each get() resolves all fourteen and forwards them to newInstance, which
 * calls the OrderViewModel constructor by position. The factory keeps no other state.
 */
package digital.neuron.bubble.viewmodels;

import dagger.internal.Factory;

import digital.neuron.bubble.features.products.usecases.ChangeOrder;
import digital.neuron.bubble.features.products.usecases.CheckPromo;
import digital.neuron.bubble.features.products.usecases.CheckoutOrder;
import digital.neuron.bubble.features.products.usecases.CreateInAppOrder;
import digital.neuron.bubble.features.products.usecases.CreateOrder;
import digital.neuron.bubble.features.products.usecases.DeleteOrder;
import digital.neuron.bubble.features.products.usecases.DeletePVZOrder;
import digital.neuron.bubble.features.products.usecases.DeletePromocodeOrder;
import digital.neuron.bubble.features.products.usecases.GetInvoice;
import digital.neuron.bubble.features.products.usecases.GetOrder;
import digital.neuron.bubble.features.products.usecases.GetOrders;
import digital.neuron.bubble.features.products.usecases.GetShipmentMethods;
import digital.neuron.bubble.features.products.usecases.LoadPlace;
import digital.neuron.bubble.features.products.usecases.LoadPvzs;

import javax.inject.Provider;

public final class OrderViewModel_Factory implements Factory<OrderViewModel> {
  private final Provider<GetOrders> getOrdersProvider;

  private final Provider<GetOrder> getOrderProvider;

  private final Provider<CreateOrder> createOrderProvider;

  private final Provider<CreateInAppOrder> createInAppOrderProvider;

  private final Provider<LoadPvzs> loadPvzsProvider;

  private final Provider<ChangeOrder> changeOrderProvider;

  private final Provider<DeleteOrder> deleteOrderProvider;

  private final Provider<DeletePromocodeOrder> deletePromocodeOrderProvider;

  /**
   * Named deletePVZProvider rather than after its type, and newInstance receives its value through
   * the parameter pvz, so trace this dependency by its type DeletePVZOrder.
   */
  private final Provider<DeletePVZOrder> deletePVZProvider;

  private final Provider<CheckoutOrder> checkoutOrderProvider;

  private final Provider<CheckPromo> checkPromoProvider;

  private final Provider<GetInvoice> getInvoiceProvider;

  private final Provider<LoadPlace> loadPlaceProvider;

  private final Provider<GetShipmentMethods> getShipmentMethodsProvider;

  /**
   * Parameter order here, in create, in get() and in newInstance must stay aligned. Because all
   * fourteen types differ, a misplaced argument fails to compile rather than wiring the wrong use
   * case.
   */
  public OrderViewModel_Factory(Provider<GetOrders> getOrdersProvider,
      Provider<GetOrder> getOrderProvider, Provider<CreateOrder> createOrderProvider,
      Provider<CreateInAppOrder> createInAppOrderProvider, Provider<LoadPvzs> loadPvzsProvider,
      Provider<ChangeOrder> changeOrderProvider, Provider<DeleteOrder> deleteOrderProvider,
      Provider<DeletePromocodeOrder> deletePromocodeOrderProvider,
      Provider<DeletePVZOrder> deletePVZProvider, Provider<CheckoutOrder> checkoutOrderProvider,
      Provider<CheckPromo> checkPromoProvider, Provider<GetInvoice> getInvoiceProvider,
      Provider<LoadPlace> loadPlaceProvider, Provider<GetShipmentMethods> getShipmentMethodsProvider) {
    this.getOrdersProvider = getOrdersProvider;
    this.getOrderProvider = getOrderProvider;
    this.createOrderProvider = createOrderProvider;
    this.createInAppOrderProvider = createInAppOrderProvider;
    this.loadPvzsProvider = loadPvzsProvider;
    this.changeOrderProvider = changeOrderProvider;
    this.deleteOrderProvider = deleteOrderProvider;
    this.deletePromocodeOrderProvider = deletePromocodeOrderProvider;
    this.deletePVZProvider = deletePVZProvider;
    this.checkoutOrderProvider = checkoutOrderProvider;
    this.checkPromoProvider = checkPromoProvider;
    this.getInvoiceProvider = getInvoiceProvider;
    this.loadPlaceProvider = loadPlaceProvider;
    this.getShipmentMethodsProvider = getShipmentMethodsProvider;
  }

  @Override
  public OrderViewModel get() {
    // Resolves each provider exactly once per call, left to right in declaration order, and
    // returns a new OrderViewModel each time. If any provider throws, no view model is built.
    return newInstance(getOrdersProvider.get(), getOrderProvider.get(), createOrderProvider.get(), createInAppOrderProvider.get(), loadPvzsProvider.get(), changeOrderProvider.get(), deleteOrderProvider.get(), deletePromocodeOrderProvider.get(), deletePVZProvider.get(), checkoutOrderProvider.get(), checkPromoProvider.get(), getInvoiceProvider.get(), loadPlaceProvider.get(), getShipmentMethodsProvider.get());
  }

  /**
   * Static counterpart to the constructor that performs no checks or caching, so calling it twice
   * yields two independent factories over the same providers.
   */
  public static OrderViewModel_Factory create(Provider<GetOrders> getOrdersProvider,
      Provider<GetOrder> getOrderProvider, Provider<CreateOrder> createOrderProvider,
      Provider<CreateInAppOrder> createInAppOrderProvider, Provider<LoadPvzs> loadPvzsProvider,
      Provider<ChangeOrder> changeOrderProvider, Provider<DeleteOrder> deleteOrderProvider,
      Provider<DeletePromocodeOrder> deletePromocodeOrderProvider,
      Provider<DeletePVZOrder> deletePVZProvider, Provider<CheckoutOrder> checkoutOrderProvider,
      Provider<CheckPromo> checkPromoProvider, Provider<GetInvoice> getInvoiceProvider,
      Provider<LoadPlace> loadPlaceProvider,
      Provider<GetShipmentMethods> getShipmentMethodsProvider) {
    return new OrderViewModel_Factory(getOrdersProvider, getOrderProvider, createOrderProvider, createInAppOrderProvider, loadPvzsProvider, changeOrderProvider, deleteOrderProvider, deletePromocodeOrderProvider, deletePVZProvider, checkoutOrderProvider, checkPromoProvider, getInvoiceProvider, loadPlaceProvider, getShipmentMethodsProvider);
  }

  /**
   * Takes ready instances rather than providers, so a caller can build an OrderViewModel without
   * any provider. The parameter names pvz and getShipmentMethodsUseCase differ from the field
   * names but map by position to deletePVZProvider and getShipmentMethodsProvider.
   */
  public static OrderViewModel newInstance(GetOrders getOrders, GetOrder getOrder,
      CreateOrder createOrder, CreateInAppOrder createInAppOrder, LoadPvzs loadPvzs,
      ChangeOrder changeOrder, DeleteOrder deleteOrder,
      DeletePromocodeOrder deletePromocodeOrder, DeletePVZOrder pvz,
      CheckoutOrder checkoutOrder, CheckPromo checkPromo, GetInvoice getInvoice,
      LoadPlace loadPlace, GetShipmentMethods getShipmentMethodsUseCase) {
    // Passes the arguments straight through in the same order with no validation, so any null
    // reaches the OrderViewModel constructor as is.
    return new OrderViewModel(getOrders, getOrder, createOrder, createInAppOrder, loadPvzs, changeOrder, deleteOrder, deletePromocodeOrder, pvz, checkoutOrder, checkPromo, getInvoice, loadPlace, getShipmentMethodsUseCase);
  }
}
