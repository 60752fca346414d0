/*
 * Builds PromoCodeVM instances for Dagger's object graph from two providers, one for CheckPromo
 * and one for AddPromoLibrary. The providers are held unresolved and are asked for values only
 * when get() runs, which then passes both values to newInstance.
 */
package digital.neuron.bubble.features.main.promocode;

import dagger.internal.Factory;

import digital.neuron.bubble.features.products.usecases.AddPromoLibrary;
import digital.neuron.bubble.features.products.usecases.CheckPromo;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PromoCodeVM_Factory implements Factory<PromoCodeVM> {
  private final Provider<CheckPromo> checkPromoProvider;

  private final Provider<AddPromoLibrary> addPromoLibraryProvider;

  public PromoCodeVM_Factory(Provider<CheckPromo> checkPromoProvider,
      Provider<AddPromoLibrary> addPromoLibraryProvider) {
    this.checkPromoProvider = checkPromoProvider;
    this.addPromoLibraryProvider = addPromoLibraryProvider;
  }

  @Override
  public PromoCodeVM get() {
    // Java evaluates the arguments left to right, so the CheckPromo provider is queried before the
    // AddPromoLibrary one on every call.
    return newInstance(checkPromoProvider.get(), addPromoLibraryProvider.get());
  }

  public static PromoCodeVM_Factory create(Provider<CheckPromo> checkPromoProvider,
      Provider<AddPromoLibrary> addPromoLibraryProvider) {
    return new PromoCodeVM_Factory(checkPromoProvider, addPromoLibraryProvider);
  }

  public static PromoCodeVM newInstance(CheckPromo checkPromo, AddPromoLibrary addPromoLibrary) {
    return new PromoCodeVM(checkPromo, addPromoLibrary);
  }
}
