/*
 * Builds and holds the app's object graph and uses it to fill injected fields. An
 * ApplicationModule passed through the nested Builder reaches the private constructor, which wires
 * a provider for every dependency in two passes. After that, the inject methods can fill fields in
 * the App, its activities, fragments, dialogs and the Downloader. Objects flow from Context,
 * Moshi, Preferences and Firebase Remote Config into OkHttp interceptors and clients, then
 * Retrofit, API services, repository Network/Local parts, repositories, use cases and view models.
 * Providers wrapped in DoubleCheck build their object on the first get() and return that same
 * instance afterwards; providers without it build a new object on every get(). Screens reach view
 * models mainly through a class-keyed map behind ViewModelFactory.
 */
package digital.neuron.bubble.core.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.moshi.Moshi;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import digital.neuron.bubble.App;
import digital.neuron.bubble.App_MembersInjector;
import digital.neuron.bubble.LocaleManager;
import digital.neuron.bubble.LocaleManager_Factory;
import digital.neuron.bubble.adapters.ContentAdapter;
import digital.neuron.bubble.adapters.PagedContentAdapter;
import digital.neuron.bubble.api.AuthService;
import digital.neuron.bubble.api.AuthService_Factory;
import digital.neuron.bubble.api.CatalogService;
import digital.neuron.bubble.api.CatalogService_Factory;
import digital.neuron.bubble.api.LibService;
import digital.neuron.bubble.api.LibService_Factory;
import digital.neuron.bubble.api.OrderService;
import digital.neuron.bubble.api.OrderService_Factory;
import digital.neuron.bubble.api.PersonService;
import digital.neuron.bubble.api.PersonService_Factory;
import digital.neuron.bubble.api.ProductsService;
import digital.neuron.bubble.api.ProductsService_Factory;
import digital.neuron.bubble.api.UserService;
import digital.neuron.bubble.api.UserService_Factory;
import digital.neuron.bubble.core.di.viewmodel.ViewModelFactory;
import digital.neuron.bubble.core.di.viewmodel.ViewModelFactory_Factory;
import digital.neuron.bubble.core.platform.BaseActivity_MembersInjector;
import digital.neuron.bubble.core.platform.BaseFragment_MembersInjector;
import digital.neuron.bubble.core.platform.NetworkHandler;
import digital.neuron.bubble.core.platform.NetworkHandler_Factory;
import digital.neuron.bubble.features.avatar.AvatarHeroesFragment;
import digital.neuron.bubble.features.avatar.AvatarHeroesFragment_MembersInjector;
import digital.neuron.bubble.features.avatar.BubbleFaceFragment;
import digital.neuron.bubble.features.avatar.CropFragment;
import digital.neuron.bubble.features.avatar.CropFragment_MembersInjector;
import digital.neuron.bubble.features.avatar.usecases.BubbleFaceUseCase;
import digital.neuron.bubble.features.avatar.usecases.BubbleFaceUseCase_Factory;
import digital.neuron.bubble.features.avatar.usecases.GetHeroUseCase;
import digital.neuron.bubble.features.avatar.usecases.GetHeroUseCase_Factory;
import digital.neuron.bubble.features.avatar.usecases.GetImageLocalUseCase;
import digital.neuron.bubble.features.avatar.usecases.GetImageLocalUseCase_Factory;
import digital.neuron.bubble.features.avatar.usecases.MergeProfileUseCase;
import digital.neuron.bubble.features.avatar.usecases.MergeProfileUseCase_Factory;
import digital.neuron.bubble.features.avatar.usecases.UpdateAvatarUseCase;
import digital.neuron.bubble.features.avatar.usecases.UpdateAvatarUseCase_Factory;
import digital.neuron.bubble.features.avatar.usecases.UpdateProfileUseCase;
import digital.neuron.bubble.features.avatar.usecases.UpdateProfileUseCase_Factory;
import digital.neuron.bubble.features.avatar.usecases.UploadAvatarUseCase;
import digital.neuron.bubble.features.avatar.usecases.UploadAvatarUseCase_Factory;
import digital.neuron.bubble.features.comics.BookmarksActivity;
import digital.neuron.bubble.features.comics.BookmarksActivity_MembersInjector;
import digital.neuron.bubble.features.comics.Downloader;
import digital.neuron.bubble.features.comics.Downloader_MembersInjector;
import digital.neuron.bubble.features.comics.FinalPageFragment;
import digital.neuron.bubble.features.comics.FinalPageFragment_MembersInjector;
import digital.neuron.bubble.features.comics.ReaderActivity;
import digital.neuron.bubble.features.comics.ReaderActivity_MembersInjector;
import digital.neuron.bubble.features.comics.ReaderSettingsActivity;
import digital.neuron.bubble.features.comics.ReaderSettingsActivity_MembersInjector;
import digital.neuron.bubble.features.comics.SinglePageFragment;
import digital.neuron.bubble.features.comics.TutorialActivity;
import digital.neuron.bubble.features.comics.TutorialFragment;
import digital.neuron.bubble.features.debug.DebugFragment;
import digital.neuron.bubble.features.debug.DebugFragment_MembersInjector;
import digital.neuron.bubble.features.filter.FilterActivity;
import digital.neuron.bubble.features.filter.FilterFragment;
import digital.neuron.bubble.features.filter.FilterFragment_MembersInjector;
import digital.neuron.bubble.features.filter.PersonPreferenceFragment;
import digital.neuron.bubble.features.filter.PersonPreferenceFragment_MembersInjector;
import digital.neuron.bubble.features.login.Authenticator;
import digital.neuron.bubble.features.login.Authenticator_Factory;
import digital.neuron.bubble.features.login.CodeInputFragment;
import digital.neuron.bubble.features.login.CodeInputFragment_MembersInjector;
import digital.neuron.bubble.features.login.EmailInputFragment;
import digital.neuron.bubble.features.login.LoginActivity;
import digital.neuron.bubble.features.login.LoginFragment;
import digital.neuron.bubble.features.login.LoginFragment_MembersInjector;
import digital.neuron.bubble.features.login.PhoneInputFragment;
import digital.neuron.bubble.features.login.SMSInputFragment;
import digital.neuron.bubble.features.login.SMSInputFragment_MembersInjector;
import digital.neuron.bubble.features.login.WebViewAuthActivity;
import digital.neuron.bubble.features.login.WebViewAuthActivity_MembersInjector;
import digital.neuron.bubble.features.login.usecases.AuthFB;
import digital.neuron.bubble.features.login.usecases.AuthFB_Factory;
import digital.neuron.bubble.features.login.usecases.AuthInst;
import digital.neuron.bubble.features.login.usecases.AuthInst_Factory;
import digital.neuron.bubble.features.login.usecases.AuthVK;
import digital.neuron.bubble.features.login.usecases.AuthVK_Factory;
import digital.neuron.bubble.features.login.usecases.DeleteUser;
import digital.neuron.bubble.features.login.usecases.DeleteUser_Factory;
import digital.neuron.bubble.features.login.usecases.EmailLogin;
import digital.neuron.bubble.features.login.usecases.EmailLogin_Factory;
import digital.neuron.bubble.features.login.usecases.EmailSession;
import digital.neuron.bubble.features.login.usecases.EmailSession_Factory;
import digital.neuron.bubble.features.login.usecases.GetUser;
import digital.neuron.bubble.features.login.usecases.GetUser_Factory;
import digital.neuron.bubble.features.login.usecases.Logout;
import digital.neuron.bubble.features.login.usecases.Logout_Factory;
import digital.neuron.bubble.features.login.usecases.PhoneLogin;
import digital.neuron.bubble.features.login.usecases.PhoneLogin_Factory;
import digital.neuron.bubble.features.login.usecases.PhoneSession;
import digital.neuron.bubble.features.login.usecases.PhoneSession_Factory;
import digital.neuron.bubble.features.main.CatalogFragment;
import digital.neuron.bubble.features.main.CatalogFragment_MembersInjector;
import digital.neuron.bubble.features.main.DeleteProductsDialogFragment;
import digital.neuron.bubble.features.main.DeleteProductsDialogFragment_MembersInjector;
import digital.neuron.bubble.features.main.HomeFragment;
import digital.neuron.bubble.features.main.HomeFragment_MembersInjector;
import digital.neuron.bubble.features.main.LibraryFragment;
import digital.neuron.bubble.features.main.LibraryFragment_MembersInjector;
import digital.neuron.bubble.features.main.LibrarySingleActionDialogFragment;
import digital.neuron.bubble.features.main.LibrarySingleActionDialogFragment_MembersInjector;
import digital.neuron.bubble.features.main.MainActivity;
import digital.neuron.bubble.features.main.MainActivity_MembersInjector;
import digital.neuron.bubble.features.main.MyOrdersDetailFragment;
import digital.neuron.bubble.features.main.MyOrdersDetailFragment_MembersInjector;
import digital.neuron.bubble.features.main.MyOrdersFragment;
import digital.neuron.bubble.features.main.MyOrdersFragment_MembersInjector;
import digital.neuron.bubble.features.main.ProfileEditActivity;
import digital.neuron.bubble.features.main.ProfileEditFragment;
import digital.neuron.bubble.features.main.ProfileEditFragment_MembersInjector;
import digital.neuron.bubble.features.main.ProfileFragment;
import digital.neuron.bubble.features.main.ProfileFragment_MembersInjector;
import digital.neuron.bubble.features.main.ProfileMergeFragment;
import digital.neuron.bubble.features.main.ProfileMergeFragment_MembersInjector;
import digital.neuron.bubble.features.main.ProfileStaticPageFragment;
import digital.neuron.bubble.features.main.ProfileStaticPageFragment_MembersInjector;
import digital.neuron.bubble.features.main.WebViewActivity;
import digital.neuron.bubble.features.main.WebViewActivity_MembersInjector;
import digital.neuron.bubble.features.main.WishListFragment;
import digital.neuron.bubble.features.main.WishListPageFragment;
import digital.neuron.bubble.features.main.WishListPageFragment_MembersInjector;
import digital.neuron.bubble.features.main.library.ArchDetailsActivity;
import digital.neuron.bubble.features.main.library.ArchDetailsActivity_MembersInjector;
import digital.neuron.bubble.features.main.library.LocalSinglesActivity;
import digital.neuron.bubble.features.main.library.LocalSinglesActivity_MembersInjector;
import digital.neuron.bubble.features.main.library.MyProductsActivity;
import digital.neuron.bubble.features.main.library.MyProductsActivity_MembersInjector;
import digital.neuron.bubble.features.main.library.SeriesActivity;
import digital.neuron.bubble.features.main.library.SeriesActivity_MembersInjector;
import digital.neuron.bubble.features.main.promocode.PromoCodeFragment;
import digital.neuron.bubble.features.main.promocode.PromoCodeVM;
import digital.neuron.bubble.features.main.promocode.PromoCodeVM_Factory;
import digital.neuron.bubble.features.main.usecases.ConfirmEmailUseCase;
import digital.neuron.bubble.features.main.usecases.ConfirmEmailUseCase_Factory;
import digital.neuron.bubble.features.main.usecases.ConfirmPhone;
import digital.neuron.bubble.features.main.usecases.ConfirmPhone_Factory;
import digital.neuron.bubble.features.main.usecases.GetAllAuthors;
import digital.neuron.bubble.features.main.usecases.GetAllAuthors_Factory;
import digital.neuron.bubble.features.main.usecases.GetAllCharacters;
import digital.neuron.bubble.features.main.usecases.GetAllCharacters_Factory;
import digital.neuron.bubble.features.main.usecases.GetCatalog1;
import digital.neuron.bubble.features.main.usecases.GetCatalog1_Factory;
import digital.neuron.bubble.features.main.usecases.GetCatalogDetails;
import digital.neuron.bubble.features.main.usecases.GetCatalogDetails_Factory;
import digital.neuron.bubble.features.main.usecases.GetLibSeries;
import digital.neuron.bubble.features.main.usecases.GetLibSeries_Factory;
import digital.neuron.bubble.features.main.usecases.GetPromos;
import digital.neuron.bubble.features.main.usecases.GetPromos_Factory;
import digital.neuron.bubble.features.main.usecases.GetSelection;
import digital.neuron.bubble.features.main.usecases.GetSelection_Factory;
import digital.neuron.bubble.features.main.usecases.StartLoad;
import digital.neuron.bubble.features.main.usecases.StartLoad_Factory;
import digital.neuron.bubble.features.main.usecases.UpdatePhone;
import digital.neuron.bubble.features.main.usecases.UpdatePhone_Factory;
import digital.neuron.bubble.features.products.AuthorsActivity;
import digital.neuron.bubble.features.products.AuthorsFragment;
import digital.neuron.bubble.features.products.AuthorsFragment_MembersInjector;
import digital.neuron.bubble.features.products.BasketActivity;
import digital.neuron.bubble.features.products.BasketFragment;
import digital.neuron.bubble.features.products.BasketFragment_MembersInjector;
import digital.neuron.bubble.features.products.CdekMapActivity;
import digital.neuron.bubble.features.products.CdekMapActivity_MembersInjector;
import digital.neuron.bubble.features.products.CdekMapFragment;
import digital.neuron.bubble.features.products.CdekMapFragment_MembersInjector;
import digital.neuron.bubble.features.products.CommentsActivity;
import digital.neuron.bubble.features.products.CommentsFragment;
import digital.neuron.bubble.features.products.CommentsFragment_MembersInjector;
import digital.neuron.bubble.features.products.FinishOrderFragment;
import digital.neuron.bubble.features.products.FinishOrderFragment_MembersInjector;
import digital.neuron.bubble.features.products.ImageDetailsFragment;
import digital.neuron.bubble.features.products.NodeActivity;
import digital.neuron.bubble.features.products.NodeActivity_MembersInjector;
import digital.neuron.bubble.features.products.NodeFragment;
import digital.neuron.bubble.features.products.NodeFragment_MembersInjector;
import digital.neuron.bubble.features.products.OrderActivity;
import digital.neuron.bubble.features.products.OrderFragment;
import digital.neuron.bubble.features.products.OrderFragment_MembersInjector;
import digital.neuron.bubble.features.products.ProductActivity;
import digital.neuron.bubble.features.products.ProductFragment;
import digital.neuron.bubble.features.products.ProductFragment_MembersInjector;
import digital.neuron.bubble.features.products.usecases.AddProductToBasket;
import digital.neuron.bubble.features.products.usecases.AddProductToBasket_Factory;
import digital.neuron.bubble.features.products.usecases.AddProductToLib;
import digital.neuron.bubble.features.products.usecases.AddProductToLib_Factory;
import digital.neuron.bubble.features.products.usecases.AddPromoLibrary;
import digital.neuron.bubble.features.products.usecases.AddPromoLibrary_Factory;
import digital.neuron.bubble.features.products.usecases.AddToFavorites;
import digital.neuron.bubble.features.products.usecases.AddToFavorites_Factory;
import digital.neuron.bubble.features.products.usecases.ChangeOrder;
import digital.neuron.bubble.features.products.usecases.ChangeOrder_Factory;
import digital.neuron.bubble.features.products.usecases.ChangeProductCountInBasket;
import digital.neuron.bubble.features.products.usecases.ChangeProductCountInBasket_Factory;
import digital.neuron.bubble.features.products.usecases.CheckPromo;
import digital.neuron.bubble.features.products.usecases.CheckPromoCart;
import digital.neuron.bubble.features.products.usecases.CheckPromoCart_Factory;
import digital.neuron.bubble.features.products.usecases.CheckPromo_Factory;
import digital.neuron.bubble.features.products.usecases.CheckoutOrder;
import digital.neuron.bubble.features.products.usecases.CheckoutOrder_Factory;
import digital.neuron.bubble.features.products.usecases.CreateInAppOrder;
import digital.neuron.bubble.features.products.usecases.CreateInAppOrder_Factory;
import digital.neuron.bubble.features.products.usecases.CreateOrder;
import digital.neuron.bubble.features.products.usecases.CreateOrder_Factory;
import digital.neuron.bubble.features.products.usecases.DeleteOrder;
import digital.neuron.bubble.features.products.usecases.DeleteOrder_Factory;
import digital.neuron.bubble.features.products.usecases.DeletePVZOrder;
import digital.neuron.bubble.features.products.usecases.DeletePVZOrder_Factory;
import digital.neuron.bubble.features.products.usecases.DeletePromocodeOrder;
import digital.neuron.bubble.features.products.usecases.DeletePromocodeOrder_Factory;
import digital.neuron.bubble.features.products.usecases.GetAllFavorites;
import digital.neuron.bubble.features.products.usecases.GetAllFavorites_Factory;
import digital.neuron.bubble.features.products.usecases.GetArchById;
import digital.neuron.bubble.features.products.usecases.GetArchById_Factory;
import digital.neuron.bubble.features.products.usecases.GetArchsBySeriesId;
import digital.neuron.bubble.features.products.usecases.GetArchsBySeriesId_Factory;
import digital.neuron.bubble.features.products.usecases.GetBasketProducts;
import digital.neuron.bubble.features.products.usecases.GetBasketProducts_Factory;
import digital.neuron.bubble.features.products.usecases.GetBookById;
import digital.neuron.bubble.features.products.usecases.GetBookById_Factory;
import digital.neuron.bubble.features.products.usecases.GetBooksBySeriesId;
import digital.neuron.bubble.features.products.usecases.GetBooksBySeriesId_Factory;
import digital.neuron.bubble.features.products.usecases.GetInvoice;
import digital.neuron.bubble.features.products.usecases.GetInvoice_Factory;
import digital.neuron.bubble.features.products.usecases.GetNextSingle;
import digital.neuron.bubble.features.products.usecases.GetNextSingleInArch;
import digital.neuron.bubble.features.products.usecases.GetNextSingleInArch_Factory;
import digital.neuron.bubble.features.products.usecases.GetNextSingleInBook;
import digital.neuron.bubble.features.products.usecases.GetNextSingleInBook_Factory;
import digital.neuron.bubble.features.products.usecases.GetNextSingle_Factory;
import digital.neuron.bubble.features.products.usecases.GetOrder;
import digital.neuron.bubble.features.products.usecases.GetOrder_Factory;
import digital.neuron.bubble.features.products.usecases.GetOrders;
import digital.neuron.bubble.features.products.usecases.GetOrders_Factory;
import digital.neuron.bubble.features.products.usecases.GetProduct;
import digital.neuron.bubble.features.products.usecases.GetProductUrl;
import digital.neuron.bubble.features.products.usecases.GetProductUrl_Factory;
import digital.neuron.bubble.features.products.usecases.GetProduct_Factory;
import digital.neuron.bubble.features.products.usecases.GetProductsByNode;
import digital.neuron.bubble.features.products.usecases.GetProductsByNode_Factory;
import digital.neuron.bubble.features.products.usecases.GetRecsProductsByArches;
import digital.neuron.bubble.features.products.usecases.GetRecsProductsByArches_Factory;
import digital.neuron.bubble.features.products.usecases.GetRecsProductsBySeries;
import digital.neuron.bubble.features.products.usecases.GetRecsProductsBySeries_Factory;
import digital.neuron.bubble.features.products.usecases.GetShipmentMethods;
import digital.neuron.bubble.features.products.usecases.GetShipmentMethods_Factory;
import digital.neuron.bubble.features.products.usecases.GetSingleDetails;
import digital.neuron.bubble.features.products.usecases.GetSingleDetails_Factory;
import digital.neuron.bubble.features.products.usecases.GetSinglesBySeriesId;
import digital.neuron.bubble.features.products.usecases.GetSinglesBySeriesId_Factory;
import digital.neuron.bubble.features.products.usecases.LoadPlace;
import digital.neuron.bubble.features.products.usecases.LoadPlace_Factory;
import digital.neuron.bubble.features.products.usecases.LoadPvzs;
import digital.neuron.bubble.features.products.usecases.LoadPvzs_Factory;
import digital.neuron.bubble.features.products.usecases.RemoveFromFavorites;
import digital.neuron.bubble.features.products.usecases.RemoveFromFavorites_Factory;
import digital.neuron.bubble.features.products.usecases.RemoveProductToBasket;
import digital.neuron.bubble.features.products.usecases.RemoveProductToBasket_Factory;
import digital.neuron.bubble.features.search.SearchActivity;
import digital.neuron.bubble.features.search.SearchFragment;
import digital.neuron.bubble.features.search.SearchFragment_MembersInjector;
import digital.neuron.bubble.features.search.usecases.GetRecentUseCase;
import digital.neuron.bubble.features.search.usecases.GetRecentUseCase_Factory;
import digital.neuron.bubble.features.search.usecases.SearchUseCase;
import digital.neuron.bubble.features.search.usecases.SearchUseCase_Factory;
import digital.neuron.bubble.navigation.Navigator;
import digital.neuron.bubble.navigation.Navigator_Factory;
import digital.neuron.bubble.navigation.SplashActivity;
import digital.neuron.bubble.navigation.SplashActivity_MembersInjector;
import digital.neuron.bubble.repositories.LibRepository;
import digital.neuron.bubble.repositories.LibRepository_Network_Factory;
import digital.neuron.bubble.repositories.OrdersRepository;
import digital.neuron.bubble.repositories.OrdersRepository_Network_Factory;
import digital.neuron.bubble.repositories.PersonRepository;
import digital.neuron.bubble.repositories.PersonRepository_Network_Factory;
import digital.neuron.bubble.repositories.Preferences;
import digital.neuron.bubble.repositories.Preferences_Factory;
import digital.neuron.bubble.repositories.ProductsRepository;
import digital.neuron.bubble.repositories.ProductsRepository_Network_Factory;
import digital.neuron.bubble.repositories.SearchRepository;
import digital.neuron.bubble.repositories.SearchRepository_Network_Factory;
import digital.neuron.bubble.repositories.SinglesRepository;
import digital.neuron.bubble.repositories.SinglesRepository_Local_Factory;
import digital.neuron.bubble.repositories.UserRepository;
import digital.neuron.bubble.repositories.UserRepository_Network_Factory;
import digital.neuron.bubble.repositories.db.SinglesDb;
import digital.neuron.bubble.viewmodels.AvatarViewModel;
import digital.neuron.bubble.viewmodels.AvatarViewModel_Factory;
import digital.neuron.bubble.viewmodels.BasketViewModel;
import digital.neuron.bubble.viewmodels.BasketViewModel_Factory;
import digital.neuron.bubble.viewmodels.CatalogViewModel;
import digital.neuron.bubble.viewmodels.CatalogViewModel_Factory;
import digital.neuron.bubble.viewmodels.FilterViewModel;
import digital.neuron.bubble.viewmodels.FilterViewModel_Factory;
import digital.neuron.bubble.viewmodels.HomeViewModel;
import digital.neuron.bubble.viewmodels.HomeViewModel_Factory;
import digital.neuron.bubble.viewmodels.ImageDetailsViewModel;
import digital.neuron.bubble.viewmodels.ImageDetailsViewModel_Factory;
import digital.neuron.bubble.viewmodels.LibraryViewModel;
import digital.neuron.bubble.viewmodels.LibraryViewModel_Factory;
import digital.neuron.bubble.viewmodels.LoginViewModel;
import digital.neuron.bubble.viewmodels.LoginViewModel_Factory;
import digital.neuron.bubble.viewmodels.NodeViewModel;
import digital.neuron.bubble.viewmodels.NodeViewModel_Factory;
import digital.neuron.bubble.viewmodels.OrderViewModel;
import digital.neuron.bubble.viewmodels.OrderViewModel_Factory;
import digital.neuron.bubble.viewmodels.PageViewModel;
import digital.neuron.bubble.viewmodels.PageViewModel_Factory;
import digital.neuron.bubble.viewmodels.ProductsViewModel;
import digital.neuron.bubble.viewmodels.ProductsViewModel_Factory;
import digital.neuron.bubble.viewmodels.SearchViewModel;
import digital.neuron.bubble.viewmodels.SearchViewModel_Factory;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerApplicationComponent implements ApplicationComponent {
  private final DaggerApplicationComponent applicationComponent = this;

  // Cached Context from the module, feeding NetworkHandler, the local interceptor, SinglesDb, the
  // singles Local store, the user Network store and LocaleManager, so all of them hold the same
  // Context object.
  private Provider<Context> provideApplicationContextProvider;

  // Cached NetworkHandler shared by every repository Network or Local part, by Navigator and by
  // MainActivity, so they all read one connectivity source.
  private Provider<NetworkHandler> networkHandlerProvider;

  // One cached Moshi instance serves Retrofit and the products, orders, user, search and person
  // Network parts, so JSON adapters registered on it apply to all of them alike.
  private Provider<Moshi> provideMoshiProvider;

  // Preferences has a no-argument factory and is cached. The auth and local interceptors,
  // ProductsService, the user and search Network parts, LocaleManager, ReaderSettingsActivity,
  // WebViewActivity and DebugFragment therefore all read and write the same object.
  private Provider<Preferences> preferencesProvider;

  // Interceptor providers are not cached, so any get() on them yields a new Interceptor; they are
  // read only while the two cached OkHttp clients are built.
  private Provider<Interceptor> provideAuthInterceptorProvider;

  private Provider<Interceptor> provideStagingInterceptorProvider;

  private Provider<Interceptor> provideUserAgentApiInterceptorProvider;

  // The local interceptor is passed only to the main API client, not to the file client.
  private Provider<Interceptor> provideLocalInterceptorProvider;

  // Main API client behind provideRetrofitProvider. The separate file client below serves
  // provideFileRetrofitProvider; both are cached, so each is built once.
  private Provider<OkHttpClient> provideRetrofitClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<ProductsService> productsServiceProvider;

  private Provider<CatalogService> catalogServiceProvider;

  // networkProvider and its numbered siblings each hold a different repository's Network type:
  // plain for products, 2 for orders, 3 for library, 4 for user, 5 for search and 6 for person.
  // Each is uncached and read only by its cached repository's factory.
  private Provider<ProductsRepository.Network> networkProvider;

  private Provider<ProductsRepository> provideProductsRepositoryProvider;

  // Use-case providers such as this one are uncached: each get() makes a new use case around the
  // shared cached repository.
  private Provider<GetProduct> getProductProvider;

  private Provider<AddProductToLib> addProductToLibProvider;

  private Provider<AddToFavorites> addToFavoritesProvider;

  private Provider<RemoveFromFavorites> removeFromFavoritesProvider;

  private Provider<GetRecsProductsByArches> getRecsProductsByArchesProvider;

  private Provider<GetRecsProductsBySeries> getRecsProductsBySeriesProvider;

  private Provider<GetAllFavorites> getAllFavoritesProvider;

  private Provider<ProductsViewModel> productsViewModelProvider;

  // Declared here but assigned first in initialize, because the staging and local interceptors and
  // both Retrofit instances take it as an input.
  private Provider<FirebaseRemoteConfig> provideRemoteConfigProvider;

  private Provider<GetCatalog1> getCatalog1Provider;

  private Provider<CatalogViewModel> catalogViewModelProvider;

  private Provider<GetBasketProducts> getBasketProductsProvider;

  private Provider<AddProductToBasket> addProductToBasketProvider;

  private Provider<RemoveProductToBasket> removeProductToBasketProvider;

  private Provider<CheckPromoCart> checkPromoCartProvider;

  private Provider<OrderService> orderServiceProvider;

  private Provider<OrdersRepository.Network> networkProvider2;

  private Provider<OrdersRepository> provideOrderRepositoryProvider;

  private Provider<CheckPromo> checkPromoProvider;

  private Provider<DeletePromocodeOrder> deletePromocodeOrderProvider;

  private Provider<ChangeProductCountInBasket> changeProductCountInBasketProvider;

  private Provider<BasketViewModel> basketViewModelProvider;

  private Provider<GetPromos> getPromosProvider;

  private Provider<GetSelection> getSelectionProvider;

  private Provider<GetProductUrl> getProductUrlProvider;

  private Provider<GetCatalogDetails> getCatalogDetailsProvider;

  private Provider<HomeViewModel> homeViewModelProvider;

  // The SinglesDb instance is cached. The singles Local store, the user Network part and the
  // Downloader therefore share one database object.
  private Provider<SinglesDb> provideSinglesDbProvider;

  // SinglesRepository is built from a Local part rather than a Network part; it combines Context,
  // SinglesDb and NetworkHandler.
  private Provider<SinglesRepository.Local> localProvider;

  private Provider<SinglesRepository> singlesRepositoryProvider;

  private Provider<StartLoad> startLoadProvider;

  private Provider<OkHttpClient> provideFileClientProvider;

  private Provider<Retrofit> provideFileRetrofitProvider;

  private Provider<LibService> libServiceProvider;

  private Provider<LibRepository.Network> networkProvider3;

  private Provider<LibRepository> libRepositoryProvider;

  private Provider<GetLibSeries> getLibSeriesProvider;

  private Provider<GetSinglesBySeriesId> getSinglesBySeriesIdProvider;

  private Provider<GetArchsBySeriesId> getArchsBySeriesIdProvider;

  private Provider<GetBooksBySeriesId> getBooksBySeriesIdProvider;

  private Provider<GetArchById> getArchByIdProvider;

  private Provider<GetBookById> getBookByIdProvider;

  private Provider<GetSingleDetails> getSingleDetailsProvider;

  private Provider<GetNextSingle> getNextSingleProvider;

  private Provider<GetNextSingleInArch> getNextSingleInArchProvider;

  private Provider<GetNextSingleInBook> getNextSingleInBookProvider;

  private Provider<LibraryViewModel> libraryViewModelProvider;

  private Provider<AuthService> authServiceProvider;

  private Provider<UserService> userServiceProvider;

  private Provider<UserRepository.Network> networkProvider4;

  private Provider<UserRepository> provideUserRepositoryProvider;

  private Provider<AuthVK> authVKProvider;

  private Provider<AuthFB> authFBProvider;

  private Provider<AuthInst> authInstProvider;

  private Provider<PhoneLogin> phoneLoginProvider;

  private Provider<EmailLogin> emailLoginProvider;

  private Provider<UpdatePhone> updatePhoneProvider;

  private Provider<ConfirmPhone> confirmPhoneProvider;

  private Provider<ConfirmEmailUseCase> confirmEmailUseCaseProvider;

  private Provider<PhoneSession> phoneSessionProvider;

  private Provider<EmailSession> emailSessionProvider;

  private Provider<Logout> logoutProvider;

  private Provider<GetUser> getUserProvider;

  private Provider<DeleteUser> deleteUserProvider;

  private Provider<MergeProfileUseCase> mergeProfileUseCaseProvider;

  private Provider<UpdateProfileUseCase> updateProfileUseCaseProvider;

  private Provider<LoginViewModel> loginViewModelProvider;

  private Provider<AddPromoLibrary> addPromoLibraryProvider;

  private Provider<PromoCodeVM> promoCodeVMProvider;

  private Provider<SearchRepository.Network> networkProvider5;

  private Provider<SearchRepository> provideSearchRepositoryProvider;

  private Provider<GetRecentUseCase> getRecentUseCaseProvider;

  private Provider<SearchUseCase> searchUseCaseProvider;

  private Provider<SearchViewModel> searchViewModelProvider;

  private Provider<GetOrders> getOrdersProvider;

  private Provider<GetOrder> getOrderProvider;

  private Provider<CreateOrder> createOrderProvider;

  private Provider<CreateInAppOrder> createInAppOrderProvider;

  private Provider<LoadPvzs> loadPvzsProvider;

  private Provider<ChangeOrder> changeOrderProvider;

  private Provider<DeleteOrder> deleteOrderProvider;

  private Provider<DeletePVZOrder> deletePVZOrderProvider;

  private Provider<CheckoutOrder> checkoutOrderProvider;

  private Provider<GetInvoice> getInvoiceProvider;

  private Provider<LoadPlace> loadPlaceProvider;

  private Provider<GetShipmentMethods> getShipmentMethodsProvider;

  private Provider<OrderViewModel> orderViewModelProvider;

  private Provider<GetProductsByNode> getProductsByNodeProvider;

  private Provider<PersonService> personServiceProvider;

  private Provider<PersonRepository.Network> networkProvider6;

  private Provider<PersonRepository> personRepositoryProvider;

  private Provider<GetAllAuthors> getAllAuthorsProvider;

  private Provider<GetAllCharacters> getAllCharactersProvider;

  private Provider<NodeViewModel> nodeViewModelProvider;

  private Provider<GetImageLocalUseCase> getImageLocalUseCaseProvider;

  private Provider<BubbleFaceUseCase> bubbleFaceUseCaseProvider;

  private Provider<GetHeroUseCase> getHeroUseCaseProvider;

  private Provider<UpdateAvatarUseCase> updateAvatarUseCaseProvider;

  private Provider<UploadAvatarUseCase> uploadAvatarUseCaseProvider;

  private Provider<AvatarViewModel> avatarViewModelProvider;

  private Provider<PageViewModel> pageViewModelProvider;

  // Maps each ViewModel class to the provider that builds it. ViewModelFactory receives this map,
  // so a view model class missing here cannot come from that factory.
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  // Cached, so every activity and fragment injected by this component holds the same
  // ViewModelFactory.
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  private Provider<Authenticator> authenticatorProvider;

  private Provider<LocaleManager> localeManagerProvider;

  // Cached Navigator built from Authenticator and NetworkHandler and shared by every screen that
  // takes one.
  private Provider<Navigator> navigatorProvider;

  // Declared last but assigned early in initialize; the single cookie jar is shared by both OkHttp
  // clients and the user Network part, so cookies stored by one are visible to the others.
  private Provider<PersistentCookieJar> provideCookieStorageProvider;

  // Private so that a component can only come from Builder.build, which has already checked that a
  // module was supplied.
  private DaggerApplicationComponent(ApplicationModule applicationModuleParam) {

    // initialize must run before initialize2. The second pass reads fields the first pass assigns,
    // such as provideOrderRepositoryProvider, provideProductsRepositoryProvider,
    // getCatalog1Provider and checkPromoProvider; swapped, those reads would see null.
    initialize(applicationModuleParam);
    initialize2(applicationModuleParam);

  }

  // Entry point for building the component: set applicationModule on the returned Builder, then
  // call build().
  public static Builder builder() {
    return new Builder();
  }

  // Builds a StartLoad directly with new instead of through startLoadProvider. It is used only by
  // libraryViewModel(), and the repository it receives is the cached SinglesRepository.
  private StartLoad startLoad() {
    return new StartLoad(singlesRepositoryProvider.get());
  }

  // This helper and the nine lib helpers after it each call libRepositoryProvider.get(), which
  // returns the one cached LibRepository. Every use case they return is new, but all of them read
  // the same repository.
  private GetLibSeries getLibSeries() {
    return new GetLibSeries(libRepositoryProvider.get());
  }

  private GetSinglesBySeriesId getSinglesBySeriesId() {
    return new GetSinglesBySeriesId(libRepositoryProvider.get());
  }

  private GetArchsBySeriesId getArchsBySeriesId() {
    return new GetArchsBySeriesId(libRepositoryProvider.get());
  }

  private GetBooksBySeriesId getBooksBySeriesId() {
    return new GetBooksBySeriesId(libRepositoryProvider.get());
  }

  private GetArchById getArchById() {
    return new GetArchById(libRepositoryProvider.get());
  }

  private GetBookById getBookById() {
    return new GetBookById(libRepositoryProvider.get());
  }

  private GetSingleDetails getSingleDetails() {
    return new GetSingleDetails(libRepositoryProvider.get());
  }

  // The three next-single helpers differ only in the class they build; each takes the same cached
  // LibRepository.
  private GetNextSingle getNextSingle() {
    return new GetNextSingle(libRepositoryProvider.get());
  }

  private GetNextSingleInArch getNextSingleInArch() {
    return new GetNextSingleInArch(libRepositoryProvider.get());
  }

  private GetNextSingleInBook getNextSingleInBook() {
    return new GetNextSingleInBook(libRepositoryProvider.get());
  }

  // Builds a new LibraryViewModel on each call from freshly made use cases and the cached
  // SinglesRepository. Its argument order must match LibraryViewModel_Factory.create at the end of
  // the library block in initialize. injectMyProductsActivity uses this object, which is separate
  // from any LibraryViewModel that ViewModelFactory hands out.
  private LibraryViewModel libraryViewModel() {
    return new LibraryViewModel(startLoad(), getLibSeries(), getSinglesBySeriesId(), getArchsBySeriesId(), getBooksBySeriesId(), getArchById(), getBookById(), getSingleDetails(), getNextSingle(), getNextSingleInArch(), getNextSingleInBook(), singlesRepositoryProvider.get());
  }

  // This helper and the six products helpers below wrap the cached ProductsRepository and are
  // called only from productsViewModel().
  private GetProduct getProduct() {
    return new GetProduct(provideProductsRepositoryProvider.get());
  }

  private AddProductToLib addProductToLib() {
    return new AddProductToLib(provideProductsRepositoryProvider.get());
  }

  private AddToFavorites addToFavorites() {
    return new AddToFavorites(provideProductsRepositoryProvider.get());
  }

  private RemoveFromFavorites removeFromFavorites() {
    return new RemoveFromFavorites(provideProductsRepositoryProvider.get());
  }

  private GetRecsProductsByArches getRecsProductsByArches() {
    return new GetRecsProductsByArches(provideProductsRepositoryProvider.get());
  }

  private GetRecsProductsBySeries getRecsProductsBySeries() {
    return new GetRecsProductsBySeries(provideProductsRepositoryProvider.get());
  }

  // Same cached repository as the other products helpers; a new GetAllFavorites is made on each
  // call.
  private GetAllFavorites getAllFavorites() {
    return new GetAllFavorites(provideProductsRepositoryProvider.get());
  }

  // Builds a new ProductsViewModel on each call, with the same seven inputs in the same order as
  // productsViewModelProvider. injectWishListPageFragment passes this object straight into the
  // fragment.
  private ProductsViewModel productsViewModel() {
    return new ProductsViewModel(getProduct(), addProductToLib(), addToFavorites(), removeFromFavorites(), getRecsProductsByArches(), getRecsProductsBySeries(), getAllFavorites());
  }

  // Each create call captures the current value of the provider fields passed to it. Every field
  // must therefore be assigned before any later line passes it on; moving a line above its inputs
  // would hand a null provider to a factory, which fails only when get() is first called.
  private void initialize(final ApplicationModule applicationModuleParam) {
    // Assigned first because the staging interceptor, local interceptor and both Retrofit
    // providers below take it as an input.
    this.provideRemoteConfigProvider = DoubleCheck.provider(ApplicationModule_ProvideRemoteConfigFactory.create(applicationModuleParam));
    this.provideApplicationContextProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationContextFactory.create(applicationModuleParam));
    // NetworkHandler needs only the Context provider assigned just above.
    this.networkHandlerProvider = DoubleCheck.provider(NetworkHandler_Factory.create(provideApplicationContextProvider));
    this.provideMoshiProvider = DoubleCheck.provider(ApplicationModule_ProvideMoshiFactory.create(applicationModuleParam));
    // Preferences is assigned before the auth interceptor, which reads it.
    this.preferencesProvider = DoubleCheck.provider(Preferences_Factory.create());
    // Uncached: the auth interceptor reads Preferences, and each client that asks for it gets its
    // own instance.
    this.provideAuthInterceptorProvider = ApplicationModule_ProvideAuthInterceptorFactory.create(applicationModuleParam, preferencesProvider);
    // The cookie jar is cached, so both clients and the user Network part work with one store.
    this.provideCookieStorageProvider = DoubleCheck.provider(ApplicationModule_ProvideCookieStorageFactory.create(applicationModuleParam));
    // The staging interceptor depends on Remote Config, which is why the config provider had to be
    // ready first.
    this.provideStagingInterceptorProvider = ApplicationModule_ProvideStagingInterceptorFactory.create(applicationModuleParam, provideRemoteConfigProvider);
    // The user-agent interceptor takes only the module, with no other graph inputs.
    this.provideUserAgentApiInterceptorProvider = ApplicationModule_ProvideUserAgentApiInterceptorFactory.create(applicationModuleParam);
    // The local interceptor draws on Context, Preferences and Remote Config; of the two clients it
    // reaches only the main one.
    this.provideLocalInterceptorProvider = ApplicationModule_ProvideLocalInterceptorFactory.create(applicationModuleParam, provideApplicationContextProvider, preferencesProvider, provideRemoteConfigProvider);
    // The main client combines the auth, cookie, staging, user-agent and local pieces. Being
    // cached, it is built once, on the first get() from Retrofit, and later requests reuse it.
    this.provideRetrofitClientProvider = DoubleCheck.provider(ApplicationModule_ProvideRetrofitClientFactory.create(applicationModuleParam, provideAuthInterceptorProvider, provideCookieStorageProvider, provideStagingInterceptorProvider, provideUserAgentApiInterceptorProvider, provideLocalInterceptorProvider));
    // The main Retrofit takes Moshi, the main client and Remote Config. It is cached, so every API
    // service built from it shares one Retrofit object.
    this.provideRetrofitProvider = DoubleCheck.provider(ApplicationModule_ProvideRetrofitFactory.create(applicationModuleParam, provideMoshiProvider, provideRetrofitClientProvider, provideRemoteConfigProvider));
    // Unlike the other services, ProductsService also takes Preferences. It is cached and also
    // serves the search Network part.
    this.productsServiceProvider = DoubleCheck.provider(ProductsService_Factory.create(provideRetrofitProvider, preferencesProvider));
    // CatalogService is read only by the products Network part.
    this.catalogServiceProvider = DoubleCheck.provider(CatalogService_Factory.create(provideRetrofitProvider));
    // The products Network part combines NetworkHandler, ProductsService, CatalogService and
    // Moshi. It is uncached, but only the cached repository on the next line reads it.
    this.networkProvider = ProductsRepository_Network_Factory.create(networkHandlerProvider, productsServiceProvider, catalogServiceProvider, provideMoshiProvider);
    // Cached ProductsRepository: every products use case below, plus AddPromoLibrary and
    // GetProductsByNode in both passes, works against this one instance.
    this.provideProductsRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideProductsRepositoryFactory.create(applicationModuleParam, networkProvider));
    // Each of these seven providers creates a new use case per get(); all point at the same
    // repository.
    this.getProductProvider = GetProduct_Factory.create(provideProductsRepositoryProvider);
    this.addProductToLibProvider = AddProductToLib_Factory.create(provideProductsRepositoryProvider);
    this.addToFavoritesProvider = AddToFavorites_Factory.create(provideProductsRepositoryProvider);
    this.removeFromFavoritesProvider = RemoveFromFavorites_Factory.create(provideProductsRepositoryProvider);
    this.getRecsProductsByArchesProvider = GetRecsProductsByArches_Factory.create(provideProductsRepositoryProvider);
    this.getRecsProductsBySeriesProvider = GetRecsProductsBySeries_Factory.create(provideProductsRepositoryProvider);
    this.getAllFavoritesProvider = GetAllFavorites_Factory.create(provideProductsRepositoryProvider);
    // Same inputs in the same order as the productsViewModel() helper, but as providers. This is
    // the route ViewModelFactory uses through the map.
    this.productsViewModelProvider = ProductsViewModel_Factory.create(getProductProvider, addProductToLibProvider, addToFavoritesProvider, removeFromFavoritesProvider, getRecsProductsByArchesProvider, getRecsProductsBySeriesProvider, getAllFavoritesProvider);
    // getCatalog1Provider is shared: CatalogViewModel uses it here and NodeViewModel uses it in
    // initialize2.
    this.getCatalog1Provider = GetCatalog1_Factory.create(provideProductsRepositoryProvider);
    this.catalogViewModelProvider = CatalogViewModel_Factory.create(getCatalog1Provider);
    this.getBasketProductsProvider = GetBasketProducts_Factory.create(provideProductsRepositoryProvider);
    this.addProductToBasketProvider = AddProductToBasket_Factory.create(provideProductsRepositoryProvider);
    this.removeProductToBasketProvider = RemoveProductToBasket_Factory.create(provideProductsRepositoryProvider);
    // CheckPromoCart reads the products repository, while CheckPromo a few lines down reads the
    // order repository. The basket view model receives both.
    this.checkPromoCartProvider = CheckPromoCart_Factory.create(provideProductsRepositoryProvider);
    // OrderService needs only the main Retrofit and is cached.
    this.orderServiceProvider = DoubleCheck.provider(OrderService_Factory.create(provideRetrofitProvider));
    // The orders Network part takes NetworkHandler, OrderService and Moshi.
    this.networkProvider2 = OrdersRepository_Network_Factory.create(networkHandlerProvider, orderServiceProvider, provideMoshiProvider);
    // Cached OrdersRepository; later, getShipmentMethodsProvider in initialize2 also reads this
    // field, which is why initialize runs first.
    this.provideOrderRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideOrderRepositoryFactory.create(applicationModuleParam, networkProvider2));
    // checkPromoProvider is shared by BasketViewModel, PromoCodeVM and OrderViewModel, so all
    // three build CheckPromo against one repository.
    this.checkPromoProvider = CheckPromo_Factory.create(provideOrderRepositoryProvider);
    // DeletePromocodeOrder is passed to both BasketViewModel and OrderViewModel.
    this.deletePromocodeOrderProvider = DeletePromocodeOrder_Factory.create(provideOrderRepositoryProvider);
    // Uses the products repository although it sits after the order wiring; its only input was
    // assigned much earlier, so the position is allowed.
    this.changeProductCountInBasketProvider = ChangeProductCountInBasket_Factory.create(provideProductsRepositoryProvider);
    // BasketViewModel mixes five products use cases with two order use cases, so one screen
    // reaches both repositories.
    this.basketViewModelProvider = BasketViewModel_Factory.create(getBasketProductsProvider, addProductToBasketProvider, removeProductToBasketProvider, checkPromoCartProvider, checkPromoProvider, deletePromocodeOrderProvider, changeProductCountInBasketProvider);
    this.getPromosProvider = GetPromos_Factory.create(provideProductsRepositoryProvider);
    // GetSelection is shared: HomeViewModel here and SearchViewModel later both take this
    // provider.
    this.getSelectionProvider = GetSelection_Factory.create(provideProductsRepositoryProvider);
    this.getProductUrlProvider = GetProductUrl_Factory.create(provideProductsRepositoryProvider);
    this.getCatalogDetailsProvider = GetCatalogDetails_Factory.create(provideProductsRepositoryProvider);
    // HomeViewModel takes four products-repository use cases and nothing else.
    this.homeViewModelProvider = HomeViewModel_Factory.create(getPromosProvider, getSelectionProvider, getProductUrlProvider, getCatalogDetailsProvider);
    // SinglesDb needs Context and is cached. It is built on its first get(), which may come from
    // the singles Local part, the user Network part or the Downloader.
    this.provideSinglesDbProvider = DoubleCheck.provider(ApplicationModule_ProvideSinglesDbFactory.create(applicationModuleParam, provideApplicationContextProvider));
    // The Local part combines Context, SinglesDb and NetworkHandler; it is read only by the cached
    // SinglesRepository.
    this.localProvider = SinglesRepository_Local_Factory.create(provideApplicationContextProvider, provideSinglesDbProvider, networkHandlerProvider);
    // The cached SinglesRepository reaches StartLoad, LibraryViewModel and PageViewModel, as well
    // as the helper methods.
    this.singlesRepositoryProvider = DoubleCheck.provider(ApplicationModule_SinglesRepositoryFactory.create(applicationModuleParam, localProvider));
    this.startLoadProvider = StartLoad_Factory.create(singlesRepositoryProvider);
    // The file client takes cookie, staging, auth and user-agent pieces in a different order from
    // the main client, and never the local interceptor. Requests through it therefore miss
    // whatever that interceptor adds.
    this.provideFileClientProvider = DoubleCheck.provider(ApplicationModule_ProvideFileClientFactory.create(applicationModuleParam, provideCookieStorageProvider, provideStagingInterceptorProvider, provideAuthInterceptorProvider, provideUserAgentApiInterceptorProvider));
    // The file Retrofit is built without Moshi, from the file client and Remote Config only.
    this.provideFileRetrofitProvider = DoubleCheck.provider(ApplicationModule_ProvideFileRetrofitFactory.create(applicationModuleParam, provideFileClientProvider, provideRemoteConfigProvider));
    // LibService is the only consumer of both Retrofit instances; it is cached and also injected
    // into the Downloader.
    this.libServiceProvider = DoubleCheck.provider(LibService_Factory.create(provideRetrofitProvider, provideFileRetrofitProvider));
    // The lib Network part needs only NetworkHandler and LibService.
    this.networkProvider3 = LibRepository_Network_Factory.create(networkHandlerProvider, libServiceProvider);
    // Cached LibRepository shared by the ten library use-case providers below and by the helper
    // methods.
    this.libRepositoryProvider = DoubleCheck.provider(ApplicationModule_LibRepositoryFactory.create(applicationModuleParam, networkProvider3));
    this.getLibSeriesProvider = GetLibSeries_Factory.create(libRepositoryProvider);
    this.getSinglesBySeriesIdProvider = GetSinglesBySeriesId_Factory.create(libRepositoryProvider);
    this.getArchsBySeriesIdProvider = GetArchsBySeriesId_Factory.create(libRepositoryProvider);
    this.getBooksBySeriesIdProvider = GetBooksBySeriesId_Factory.create(libRepositoryProvider);
    this.getArchByIdProvider = GetArchById_Factory.create(libRepositoryProvider);
    this.getBookByIdProvider = GetBookById_Factory.create(libRepositoryProvider);
    this.getSingleDetailsProvider = GetSingleDetails_Factory.create(libRepositoryProvider);
    this.getNextSingleProvider = GetNextSingle_Factory.create(libRepositoryProvider);
    this.getNextSingleInArchProvider = GetNextSingleInArch_Factory.create(libRepositoryProvider);
    this.getNextSingleInBookProvider = GetNextSingleInBook_Factory.create(libRepositoryProvider);
    // Provider-based twin of libraryViewModel(), taking eleven use cases plus the
    // SinglesRepository itself, in the same order.
    this.libraryViewModelProvider = LibraryViewModel_Factory.create(startLoadProvider, getLibSeriesProvider, getSinglesBySeriesIdProvider, getArchsBySeriesIdProvider, getBooksBySeriesIdProvider, getArchByIdProvider, getBookByIdProvider, getSingleDetailsProvider, getNextSingleProvider, getNextSingleInArchProvider, getNextSingleInBookProvider, singlesRepositoryProvider);
    // AuthService and UserService both come from the main Retrofit and are cached.
    this.authServiceProvider = DoubleCheck.provider(AuthService_Factory.create(provideRetrofitProvider));
    this.userServiceProvider = DoubleCheck.provider(UserService_Factory.create(provideRetrofitProvider));
    // The user Network part takes eight inputs. Through it, the user repository shares the cookie
    // jar with both clients and SinglesDb with the singles store and Downloader.
    this.networkProvider4 = UserRepository_Network_Factory.create(networkHandlerProvider, authServiceProvider, userServiceProvider, provideMoshiProvider, preferencesProvider, provideCookieStorageProvider, provideSinglesDbProvider, provideApplicationContextProvider);
    // Cached UserRepository read by the fifteen login use cases, the five avatar use cases and
    // Authenticator.
    this.provideUserRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideUserRepositoryFactory.create(applicationModuleParam, networkProvider4));
    // The login use cases below are each new per get() and differ only in class; all wrap the one
    // user repository.
    this.authVKProvider = AuthVK_Factory.create(provideUserRepositoryProvider);
    this.authFBProvider = AuthFB_Factory.create(provideUserRepositoryProvider);
    this.authInstProvider = AuthInst_Factory.create(provideUserRepositoryProvider);
    this.phoneLoginProvider = PhoneLogin_Factory.create(provideUserRepositoryProvider);
    this.emailLoginProvider = EmailLogin_Factory.create(provideUserRepositoryProvider);
    this.updatePhoneProvider = UpdatePhone_Factory.create(provideUserRepositoryProvider);
    this.confirmPhoneProvider = ConfirmPhone_Factory.create(provideUserRepositoryProvider);
    this.confirmEmailUseCaseProvider = ConfirmEmailUseCase_Factory.create(provideUserRepositoryProvider);
    this.phoneSessionProvider = PhoneSession_Factory.create(provideUserRepositoryProvider);
    this.emailSessionProvider = EmailSession_Factory.create(provideUserRepositoryProvider);
    this.logoutProvider = Logout_Factory.create(provideUserRepositoryProvider);
    this.getUserProvider = GetUser_Factory.create(provideUserRepositoryProvider);
    this.deleteUserProvider = DeleteUser_Factory.create(provideUserRepositoryProvider);
    this.mergeProfileUseCaseProvider = MergeProfileUseCase_Factory.create(provideUserRepositoryProvider);
    this.updateProfileUseCaseProvider = UpdateProfileUseCase_Factory.create(provideUserRepositoryProvider);
    // LoginViewModel takes fifteen use cases, in the order its factory expects.
    this.loginViewModelProvider = LoginViewModel_Factory.create(authVKProvider, authFBProvider, authInstProvider, phoneLoginProvider, emailLoginProvider, updatePhoneProvider, confirmPhoneProvider, confirmEmailUseCaseProvider, phoneSessionProvider, emailSessionProvider, logoutProvider, getUserProvider, deleteUserProvider, mergeProfileUseCaseProvider, updateProfileUseCaseProvider);
    // AddPromoLibrary uses the products repository, unlike CheckPromo, which PromoCodeVM also
    // receives.
    this.addPromoLibraryProvider = AddPromoLibrary_Factory.create(provideProductsRepositoryProvider);
    // PromoCodeVM pairs the order-side CheckPromo with the products-side AddPromoLibrary.
    this.promoCodeVMProvider = PromoCodeVM_Factory.create(checkPromoProvider, addPromoLibraryProvider);
    // The search Network part reuses ProductsService, Preferences and Moshi; there is no separate
    // search service in this graph.
    this.networkProvider5 = SearchRepository_Network_Factory.create(networkHandlerProvider, productsServiceProvider, preferencesProvider, provideMoshiProvider);
    // Cached SearchRepository read by GetRecentUseCase and SearchUseCase.
    this.provideSearchRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideSearchRepositoryFactory.create(applicationModuleParam, networkProvider5));
    this.getRecentUseCaseProvider = GetRecentUseCase_Factory.create(provideSearchRepositoryProvider);
    this.searchUseCaseProvider = SearchUseCase_Factory.create(provideSearchRepositoryProvider);
    // SearchViewModel combines two search use cases with the GetSelection provider shared with
    // HomeViewModel.
    this.searchViewModelProvider = SearchViewModel_Factory.create(getRecentUseCaseProvider, getSelectionProvider, searchUseCaseProvider);
    // The eleven order use cases from here to the end of this pass all wrap the cached
    // OrdersRepository.
    this.getOrdersProvider = GetOrders_Factory.create(provideOrderRepositoryProvider);
    this.getOrderProvider = GetOrder_Factory.create(provideOrderRepositoryProvider);
    this.createOrderProvider = CreateOrder_Factory.create(provideOrderRepositoryProvider);
    this.createInAppOrderProvider = CreateInAppOrder_Factory.create(provideOrderRepositoryProvider);
    this.loadPvzsProvider = LoadPvzs_Factory.create(provideOrderRepositoryProvider);
    this.changeOrderProvider = ChangeOrder_Factory.create(provideOrderRepositoryProvider);
    this.deleteOrderProvider = DeleteOrder_Factory.create(provideOrderRepositoryProvider);
    this.deletePVZOrderProvider = DeletePVZOrder_Factory.create(provideOrderRepositoryProvider);
    this.checkoutOrderProvider = CheckoutOrder_Factory.create(provideOrderRepositoryProvider);
    this.getInvoiceProvider = GetInvoice_Factory.create(provideOrderRepositoryProvider);
    // The last assignment of the first pass; GetShipmentMethods and OrderViewModel follow in
    // initialize2 with the same repository.
    this.loadPlaceProvider = LoadPlace_Factory.create(provideOrderRepositoryProvider);
  }

  // Continues the wiring where initialize stopped and reads many fields from it. It must only be
  // called after initialize, as the constructor does.
  private void initialize2(final ApplicationModule applicationModuleParam) {
    // Reads provideOrderRepositoryProvider, which was assigned in the first pass.
    this.getShipmentMethodsProvider = GetShipmentMethods_Factory.create(provideOrderRepositoryProvider);
    // OrderViewModel takes fourteen use cases, two of them shared with the basket view model:
    // DeletePromocodeOrder and CheckPromo.
    this.orderViewModelProvider = OrderViewModel_Factory.create(getOrdersProvider, getOrderProvider, createOrderProvider, createInAppOrderProvider, loadPvzsProvider, changeOrderProvider, deleteOrderProvider, deletePromocodeOrderProvider, deletePVZOrderProvider, checkoutOrderProvider, checkPromoProvider, getInvoiceProvider, loadPlaceProvider, getShipmentMethodsProvider);
    // GetProductsByNode reads the products repository assigned in the first pass.
    this.getProductsByNodeProvider = GetProductsByNode_Factory.create(provideProductsRepositoryProvider);
    // PersonService comes from the main Retrofit and is cached.
    this.personServiceProvider = DoubleCheck.provider(PersonService_Factory.create(provideRetrofitProvider));
    // The person Network part takes NetworkHandler, PersonService and Moshi.
    this.networkProvider6 = PersonRepository_Network_Factory.create(networkHandlerProvider, personServiceProvider, provideMoshiProvider);
    // Cached PersonRepository behind GetAllAuthors and GetAllCharacters.
    this.personRepositoryProvider = DoubleCheck.provider(ApplicationModule_PersonRepositoryFactory.create(applicationModuleParam, networkProvider6));
    this.getAllAuthorsProvider = GetAllAuthors_Factory.create(personRepositoryProvider);
    this.getAllCharactersProvider = GetAllCharacters_Factory.create(personRepositoryProvider);
    // NodeViewModel mixes products, catalog and person use cases; the catalog one is the same
    // provider CatalogViewModel uses.
    this.nodeViewModelProvider = NodeViewModel_Factory.create(getProductsByNodeProvider, getCatalog1Provider, getAllAuthorsProvider, getAllCharactersProvider);
    // The five avatar use cases below all wrap the user repository, so avatar and login flows
    // share one repository instance.
    this.getImageLocalUseCaseProvider = GetImageLocalUseCase_Factory.create(provideUserRepositoryProvider);
    this.bubbleFaceUseCaseProvider = BubbleFaceUseCase_Factory.create(provideUserRepositoryProvider);
    this.getHeroUseCaseProvider = GetHeroUseCase_Factory.create(provideUserRepositoryProvider);
    this.updateAvatarUseCaseProvider = UpdateAvatarUseCase_Factory.create(provideUserRepositoryProvider);
    this.uploadAvatarUseCaseProvider = UploadAvatarUseCase_Factory.create(provideUserRepositoryProvider);
    // Besides its five use cases, AvatarViewModel receives the cached UserService directly.
    this.avatarViewModelProvider = AvatarViewModel_Factory.create(getImageLocalUseCaseProvider, bubbleFaceUseCaseProvider, getHeroUseCaseProvider, updateAvatarUseCaseProvider, uploadAvatarUseCaseProvider, userServiceProvider);
    // PageViewModel reads the cached SinglesRepository directly, without a use case.
    this.pageViewModelProvider = PageViewModel_Factory.create(singlesRepositoryProvider);
    // The map is sized for exactly the fourteen puts that follow. Each value is an uncached
    // view-model provider, so each lookup through the factory builds a new view model.
    // FilterViewModel and ImageDetailsViewModel have factories with no inputs, created inline. The
    // raw Provider casts let typed providers sit in a map of Provider<ViewModel>.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(14)
        .put(ProductsViewModel.class, (Provider) productsViewModelProvider)
        .put(CatalogViewModel.class, (Provider) catalogViewModelProvider)
        .put(BasketViewModel.class, (Provider) basketViewModelProvider)
        .put(HomeViewModel.class, (Provider) homeViewModelProvider)
        .put(LibraryViewModel.class, (Provider) libraryViewModelProvider)
        .put(LoginViewModel.class, (Provider) loginViewModelProvider)
        .put(PromoCodeVM.class, (Provider) promoCodeVMProvider)
        .put(SearchViewModel.class, (Provider) searchViewModelProvider)
        .put(OrderViewModel.class, (Provider) orderViewModelProvider)
        .put(NodeViewModel.class, (Provider) nodeViewModelProvider)
        .put(AvatarViewModel.class, (Provider) avatarViewModelProvider)
        .put(FilterViewModel.class, (Provider) FilterViewModel_Factory.create())
        .put(ImageDetailsViewModel.class, (Provider) ImageDetailsViewModel_Factory.create())
        .put(PageViewModel.class, (Provider) pageViewModelProvider)
        .build();
    // The factory is cached and wraps the map above; every view model it can build must appear in
    // that map.
    this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
    // LocaleManager reads Context and Preferences and is cached for every activity.
    this.localeManagerProvider = DoubleCheck.provider(LocaleManager_Factory.create(provideApplicationContextProvider, preferencesProvider));
    // Authenticator depends on the user repository; it is assigned before Navigator because
    // Navigator needs it.
    this.authenticatorProvider = DoubleCheck.provider(Authenticator_Factory.create(provideUserRepositoryProvider));
    // Last step of the wiring: Navigator needs both Authenticator and NetworkHandler, so it cannot
    // move above them.
    this.navigatorProvider = DoubleCheck.provider(Navigator_Factory.create(authenticatorProvider, networkHandlerProvider));
  }

  // Each public inject method passes its argument to a private inject helper and drops the
  // returned instance. Calling it again on the same object overwrites the fields, including any
  // adapters, with new ones.
  @Override
  public void inject(App app) {
    injectApp(app);
  }

  // Delegates to injectSplashActivity, which also sets the Navigator.
  @Override
  public void inject(SplashActivity activity) {
    injectSplashActivity(activity);
  }

  @Override
  public void inject(LoginActivity activity) {
    injectLoginActivity(activity);
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  @Override
  public void inject(SearchActivity activity) {
    injectSearchActivity(activity);
  }

  @Override
  public void inject(SeriesActivity activity) {
    injectSeriesActivity(activity);
  }

  @Override
  public void inject(MyProductsActivity activity) {
    injectMyProductsActivity(activity);
  }

  @Override
  public void inject(ArchDetailsActivity activity) {
    injectArchDetailsActivity(activity);
  }

  @Override
  public void inject(ProductActivity activity) {
    injectProductActivity(activity);
  }

  @Override
  public void inject(AuthorsActivity activity) {
    injectAuthorsActivity(activity);
  }

  @Override
  public void inject(BasketActivity activity) {
    injectBasketActivity(activity);
  }

  @Override
  public void inject(CommentsActivity activity) {
    injectCommentsActivity(activity);
  }

  @Override
  public void inject(OrderActivity activity) {
    injectOrderActivity(activity);
  }

  @Override
  public void inject(CdekMapActivity activity) {
    injectCdekMapActivity(activity);
  }

  // Delegates to injectReaderActivity, which sets Navigator, a preview adapter and Remote Config
  // besides the base fields.
  @Override
  public void inject(ReaderActivity activity) {
    injectReaderActivity(activity);
  }

  @Override
  public void inject(ReaderSettingsActivity activity) {
    injectReaderSettingsActivity(activity);
  }

  @Override
  public void inject(NodeActivity activity) {
    injectNodeActivity(activity);
  }

  @Override
  public void inject(WebViewActivity activity) {
    injectWebViewActivity(activity);
  }

  @Override
  public void inject(FilterActivity activity) {
    injectFilterActivity(activity);
  }

  @Override
  public void inject(TutorialActivity activity) {
    injectTutorialActivity(activity);
  }

  @Override
  public void inject(WebViewAuthActivity activity) {
    injectWebViewAuthActivity(activity);
  }

  @Override
  public void inject(BookmarksActivity activity) {
    injectBookmarksActivity(activity);
  }

  @Override
  public void inject(LocalSinglesActivity activity) {
    injectLocalSinglesActivity(activity);
  }

  @Override
  public void inject(DebugFragment debugFragment) {
    injectDebugFragment(debugFragment);
  }

  @Override
  public void inject(ProductFragment productFragment) {
    injectProductFragment(productFragment);
  }

  @Override
  public void inject(AuthorsFragment authorsFragment) {
    injectAuthorsFragment(authorsFragment);
  }

  @Override
  public void inject(BasketFragment basketFragment) {
    injectBasketFragment(basketFragment);
  }

  @Override
  public void inject(HomeFragment fragment) {
    injectHomeFragment(fragment);
  }

  @Override
  public void inject(ProfileFragment profileFragment) {
    injectProfileFragment(profileFragment);
  }

  @Override
  public void inject(PromoCodeFragment promoCodeFragment) {
    injectPromoCodeFragment(promoCodeFragment);
  }

  @Override
  public void inject(LibraryFragment libraryFragment) {
    injectLibraryFragment(libraryFragment);
  }

  @Override
  public void inject(CatalogFragment catalogFragment) {
    injectCatalogFragment(catalogFragment);
  }

  @Override
  public void inject(PhoneInputFragment phoneInputFragment) {
    injectPhoneInputFragment(phoneInputFragment);
  }

  @Override
  public void inject(EmailInputFragment emailInputFragment) {
    injectEmailInputFragment(emailInputFragment);
  }

  @Override
  public void inject(SMSInputFragment smsInputFragment) {
    injectSMSInputFragment(smsInputFragment);
  }

  @Override
  public void inject(CodeInputFragment codeInputFragment) {
    injectCodeInputFragment(codeInputFragment);
  }

  @Override
  public void inject(LoginFragment loginFragment) {
    injectLoginFragment(loginFragment);
  }

  @Override
  public void inject(SearchFragment searchFragment) {
    injectSearchFragment(searchFragment);
  }

  @Override
  public void inject(CommentsFragment commentsFragment) {
    injectCommentsFragment(commentsFragment);
  }

  @Override
  public void inject(OrderFragment orderFragment) {
    injectOrderFragment(orderFragment);
  }

  @Override
  public void inject(CdekMapFragment cdekMapFragment) {
    injectCdekMapFragment(cdekMapFragment);
  }

  @Override
  public void inject(FinishOrderFragment finishOrderFragment) {
    injectFinishOrderFragment(finishOrderFragment);
  }

  @Override
  public void inject(FinalPageFragment finalPageFragment) {
    injectFinalPageFragment(finalPageFragment);
  }

  // Delegates to injectNodeFragment, which sets two adapters of different kinds.
  @Override
  public void inject(NodeFragment nodeFragment) {
    injectNodeFragment(nodeFragment);
  }

  @Override
  public void inject(BubbleFaceFragment bubbleFaceFragment) {
    injectBubbleFaceFragment(bubbleFaceFragment);
  }

  @Override
  public void inject(FilterFragment filterFragment) {
    injectFilterFragment(filterFragment);
  }

  @Override
  public void inject(PersonPreferenceFragment personPreferenceFragment) {
    injectPersonPreferenceFragment(personPreferenceFragment);
  }

  @Override
  public void inject(ProfileEditFragment profileEditFragment) {
    injectProfileEditFragment(profileEditFragment);
  }

  @Override
  public void inject(MyOrdersFragment myOrdersFragment) {
    injectMyOrdersFragment(myOrdersFragment);
  }

  @Override
  public void inject(WishListFragment wishListFragment) {
    injectWishListFragment(wishListFragment);
  }

  @Override
  public void inject(WishListPageFragment wishListPageFragment) {
    injectWishListPageFragment(wishListPageFragment);
  }

  @Override
  public void inject(MyOrdersDetailFragment myOrdersDetailFragment) {
    injectMyOrdersDetailFragment(myOrdersDetailFragment);
  }

  @Override
  public void inject(AvatarHeroesFragment avatarHeroesFragment) {
    injectAvatarHeroesFragment(avatarHeroesFragment);
  }

  @Override
  public void inject(CropFragment cropFragment) {
    injectCropFragment(cropFragment);
  }

  @Override
  public void inject(ProfileEditActivity profileEditActivity) {
    injectProfileEditActivity(profileEditActivity);
  }

  @Override
  public void inject(ProfileMergeFragment profileMergeFragment) {
    injectProfileMergeFragment(profileMergeFragment);
  }

  @Override
  public void inject(ImageDetailsFragment imageDetailsFragment) {
    injectImageDetailsFragment(imageDetailsFragment);
  }

  @Override
  public void inject(SinglePageFragment singlePageFragment) {
    injectSinglePageFragment(singlePageFragment);
  }

  @Override
  public void inject(TutorialFragment tutorialFragment) {
    injectTutorialFragment(tutorialFragment);
  }

  @Override
  public void inject(ProfileStaticPageFragment profileStaticPageFragment) {
    injectProfileStaticPageFragment(profileStaticPageFragment);
  }

  // Delegates to injectDeleteProductsDialogFragment, which sets only an adapter.
  @Override
  public void inject(DeleteProductsDialogFragment deleteProductsDialogFragment) {
    injectDeleteProductsDialogFragment(deleteProductsDialogFragment);
  }

  @Override
  public void inject(LibrarySingleActionDialogFragment librarySingleActionDialogFragment) {
    injectLibrarySingleActionDialogFragment(librarySingleActionDialogFragment);
  }

  // Delegates to injectDownloader, the only target here that gets a service and a database rather
  // than screen fields.
  @Override
  public void inject(Downloader downloader) {
    injectDownloader(downloader);
  }

  // The App receives only Remote Config; the first get() here builds the config object that all
  // later consumers share.
  private App injectApp(App instance) {
    App_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    return instance;
  }

  // Base activity fields come first, then the Navigator. The first navigatorProvider.get() builds
  // Authenticator, the user repository, its services, Retrofit and the main OkHttp client on
  // demand.
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    SplashActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    return instance;
  }

  // LoginActivity gets only the two base activity fields; its view models come through the
  // factory.
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    return instance;
  }

  // MainActivity also gets NetworkHandler, the same cached object the repositories use.
  private MainActivity injectMainActivity(MainActivity instance) {
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    MainActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    MainActivity_MembersInjector.injectNetworkHandler(instance, networkHandlerProvider.get());
    return instance;
  }

  private SearchActivity injectSearchActivity(SearchActivity instance) {
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    return instance;
  }

  // A new ContentAdapter is created on every injection, so no two screens, or two injections of
  // one screen, share an adapter.
  private SeriesActivity injectSeriesActivity(SeriesActivity instance) {
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    SeriesActivity_MembersInjector.injectContentAdapter(instance, new ContentAdapter());
    SeriesActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    return instance;
  }

  // The library view model comes from libraryViewModel(), which builds a new instance each time
  // instead of going through the injected ViewModelFactory.
  private MyProductsActivity injectMyProductsActivity(MyProductsActivity instance) {
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    MyProductsActivity_MembersInjector.injectContentAdapter(instance, new ContentAdapter());
    MyProductsActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    MyProductsActivity_MembersInjector.injectLibViewModel(instance, libraryViewModel());
    return instance;
  }

  private ArchDetailsActivity injectArchDetailsActivity(ArchDetailsActivity instance) {
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    ArchDetailsActivity_MembersInjector.injectContentAdapter(instance, new ContentAdapter());
    ArchDetailsActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    return instance;
  }

  // ProductActivity, like several activities below, receives only the view-model factory and
  // locale manager.
  private ProductActivity injectProductActivity(ProductActivity instance) {
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    return instance;
  }

  private AuthorsActivity injectAuthorsActivity(AuthorsActivity instance) {
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    return instance;
  }

  private BasketActivity injectBasketActivity(BasketActivity instance) {
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    return instance;
  }

  private CommentsActivity injectCommentsActivity(CommentsActivity instance) {
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    return instance;
  }

  private OrderActivity injectOrderActivity(OrderActivity instance) {
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    return instance;
  }

  // CdekMapActivity also gets the cached Remote Config instance.
  private CdekMapActivity injectCdekMapActivity(CdekMapActivity instance) {
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    CdekMapActivity_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    return instance;
  }

  // The ContentAdapter goes into the field that ReaderActivity_MembersInjector names the comics
  // preview adapter.
  private ReaderActivity injectReaderActivity(ReaderActivity instance) {
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    ReaderActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    ReaderActivity_MembersInjector.injectComicsPreviewAdapter(instance, new ContentAdapter());
    ReaderActivity_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    return instance;
  }

  // The Preferences given here is the same object the interceptors and LocaleManager read, so
  // settings saved here are seen by them.
  private ReaderSettingsActivity injectReaderSettingsActivity(ReaderSettingsActivity instance) {
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    ReaderSettingsActivity_MembersInjector.injectContentAdapter(instance, new ContentAdapter());
    ReaderSettingsActivity_MembersInjector.injectPref(instance, preferencesProvider.get());
    return instance;
  }

  private NodeActivity injectNodeActivity(NodeActivity instance) {
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    NodeActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    return instance;
  }

  // WebViewActivity gets Preferences, Remote Config and Navigator on top of the base fields.
  private WebViewActivity injectWebViewActivity(WebViewActivity instance) {
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    WebViewActivity_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    WebViewActivity_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    WebViewActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    return instance;
  }

  private FilterActivity injectFilterActivity(FilterActivity instance) {
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    return instance;
  }

  private TutorialActivity injectTutorialActivity(TutorialActivity instance) {
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    return instance;
  }

  // WebViewAuthActivity gets Remote Config but no Navigator.
  private WebViewAuthActivity injectWebViewAuthActivity(WebViewAuthActivity instance) {
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    WebViewAuthActivity_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    return instance;
  }

  // BookmarksActivity gets an adapter but no Navigator.
  private BookmarksActivity injectBookmarksActivity(BookmarksActivity instance) {
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    BookmarksActivity_MembersInjector.injectContentAdapter(instance, new ContentAdapter());
    return instance;
  }

  private LocalSinglesActivity injectLocalSinglesActivity(LocalSinglesActivity instance) {
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    LocalSinglesActivity_MembersInjector.injectContentAdapter(instance, new ContentAdapter());
    LocalSinglesActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    return instance;
  }

  // Fragments extending the base fragment receive only the ViewModelFactory from it, with no
  // LocaleManager. DebugFragment also gets the shared Preferences.
  private DebugFragment injectDebugFragment(DebugFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    DebugFragment_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    return instance;
  }

  private ProductFragment injectProductFragment(ProductFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    ProductFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    ProductFragment_MembersInjector.injectProductAdapter(instance, new ContentAdapter());
    return instance;
  }

  private AuthorsFragment injectAuthorsFragment(AuthorsFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    AuthorsFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    AuthorsFragment_MembersInjector.injectProductAdapter(instance, new ContentAdapter());
    return instance;
  }

  // The basket screen's adapter is new per injection; the Navigator is shared.
  private BasketFragment injectBasketFragment(BasketFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BasketFragment_MembersInjector.injectBasketAdapter(instance, new ContentAdapter());
    BasketFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    return instance;
  }

  private HomeFragment injectHomeFragment(HomeFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    HomeFragment_MembersInjector.injectContentAdapter(instance, new ContentAdapter());
    HomeFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    return instance;
  }

  private ProfileFragment injectProfileFragment(ProfileFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    ProfileFragment_MembersInjector.injectContentAdapter(instance, new ContentAdapter());
    ProfileFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    return instance;
  }

  // PromoCodeFragment gets only the factory; PromoCodeVM is in the map, so the factory can build
  // it.
  private PromoCodeFragment injectPromoCodeFragment(PromoCodeFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  private LibraryFragment injectLibraryFragment(LibraryFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    LibraryFragment_MembersInjector.injectContentAdapter(instance, new ContentAdapter());
    LibraryFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    return instance;
  }

  private CatalogFragment injectCatalogFragment(CatalogFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    CatalogFragment_MembersInjector.injectProductsAdapter(instance, new ContentAdapter());
    CatalogFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    return instance;
  }

  private PhoneInputFragment injectPhoneInputFragment(PhoneInputFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  private EmailInputFragment injectEmailInputFragment(EmailInputFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  private SMSInputFragment injectSMSInputFragment(SMSInputFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    SMSInputFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    return instance;
  }

  private CodeInputFragment injectCodeInputFragment(CodeInputFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    CodeInputFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    return instance;
  }

  private LoginFragment injectLoginFragment(LoginFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    LoginFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    return instance;
  }

  // SearchFragment receives both a plain and a paged adapter, each newly created.
  private SearchFragment injectSearchFragment(SearchFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    SearchFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    SearchFragment_MembersInjector.injectContentAdapter(instance, new ContentAdapter());
    SearchFragment_MembersInjector.injectPagedContentAdapter(instance, new PagedContentAdapter());
    return instance;
  }

  private CommentsFragment injectCommentsFragment(CommentsFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    CommentsFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    CommentsFragment_MembersInjector.injectProductAdapter(instance, new ContentAdapter());
    return instance;
  }

  // OrderFragment uses a paged adapter and reads the shared Remote Config.
  private OrderFragment injectOrderFragment(OrderFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    OrderFragment_MembersInjector.injectAdapter(instance, new PagedContentAdapter());
    OrderFragment_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    return instance;
  }

  private CdekMapFragment injectCdekMapFragment(CdekMapFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    CdekMapFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    return instance;
  }

  private FinishOrderFragment injectFinishOrderFragment(FinishOrderFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    FinishOrderFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    return instance;
  }

  private FinalPageFragment injectFinalPageFragment(FinalPageFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    FinalPageFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    return instance;
  }

  // NodeFragment takes a paged adapter for its main content and a plain ContentAdapter for the
  // field named contentAdapterDesc.
  private NodeFragment injectNodeFragment(NodeFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    NodeFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    NodeFragment_MembersInjector.injectContentAdapter(instance, new PagedContentAdapter());
    NodeFragment_MembersInjector.injectContentAdapterDesc(instance, new ContentAdapter());
    return instance;
  }

  private BubbleFaceFragment injectBubbleFaceFragment(BubbleFaceFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  private FilterFragment injectFilterFragment(FilterFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    FilterFragment_MembersInjector.injectContentAdapter(instance, new ContentAdapter());
    return instance;
  }

  private PersonPreferenceFragment injectPersonPreferenceFragment(PersonPreferenceFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    PersonPreferenceFragment_MembersInjector.injectContentAdapter(instance, new ContentAdapter());
    return instance;
  }

  private ProfileEditFragment injectProfileEditFragment(ProfileEditFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    ProfileEditFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    return instance;
  }

  private MyOrdersFragment injectMyOrdersFragment(MyOrdersFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    MyOrdersFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    MyOrdersFragment_MembersInjector.injectPagedContentAdapter(instance, new PagedContentAdapter());
    return instance;
  }

  private WishListFragment injectWishListFragment(WishListFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  // Besides the factory, this fragment gets a ProductsViewModel from productsViewModel(), made new
  // on each injection and separate from the map-based one.
  private WishListPageFragment injectWishListPageFragment(WishListPageFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    WishListPageFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    WishListPageFragment_MembersInjector.injectContentAdapter(instance, new ContentAdapter());
    WishListPageFragment_MembersInjector.injectProductsViewModel(instance, productsViewModel());
    return instance;
  }

  private MyOrdersDetailFragment injectMyOrdersDetailFragment(MyOrdersDetailFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    MyOrdersDetailFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    MyOrdersDetailFragment_MembersInjector.injectContentAdapter(instance, new ContentAdapter());
    return instance;
  }

  private AvatarHeroesFragment injectAvatarHeroesFragment(AvatarHeroesFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    AvatarHeroesFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    AvatarHeroesFragment_MembersInjector.injectAdapt(instance, new ContentAdapter());
    return instance;
  }

  private CropFragment injectCropFragment(CropFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    CropFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    return instance;
  }

  // ProfileEditActivity is handled like the other activities, with only the two base fields.
  private ProfileEditActivity injectProfileEditActivity(ProfileEditActivity instance) {
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    return instance;
  }

  private ProfileMergeFragment injectProfileMergeFragment(ProfileMergeFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    ProfileMergeFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    return instance;
  }

  private ImageDetailsFragment injectImageDetailsFragment(ImageDetailsFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  private SinglePageFragment injectSinglePageFragment(SinglePageFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  private TutorialFragment injectTutorialFragment(TutorialFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  private ProfileStaticPageFragment injectProfileStaticPageFragment(
      ProfileStaticPageFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    ProfileStaticPageFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    return instance;
  }

  // No ViewModelFactory or Navigator is set here, only a new adapter, so this dialog can use
  // nothing else from the graph.
  private DeleteProductsDialogFragment injectDeleteProductsDialogFragment(
      DeleteProductsDialogFragment instance) {
    DeleteProductsDialogFragment_MembersInjector.injectContentAdapter(instance, new ContentAdapter());
    return instance;
  }

  // Same pattern as the other dialog: a new ContentAdapter is its only injected field.
  private LibrarySingleActionDialogFragment injectLibrarySingleActionDialogFragment(
      LibrarySingleActionDialogFragment instance) {
    LibrarySingleActionDialogFragment_MembersInjector.injectContentAdapter(instance, new ContentAdapter());
    return instance;
  }

  // The Downloader gets the cached LibService and SinglesDb, the same instances the library
  // repository and singles store use.
  private Downloader injectDownloader(Downloader instance) {
    Downloader_MembersInjector.injectLibService(instance, libServiceProvider.get());
    Downloader_MembersInjector.injectSinglesDb(instance, provideSinglesDbProvider.get());
    return instance;
  }

  // Collects the one required module before the component is built.
  public static final class Builder {
    /**
     * Stays null until applicationModule is called; build checks that it was set.
     */
    private ApplicationModule applicationModule;

    /**
     * Private, so instances come only from DaggerApplicationComponent.builder().
     */
    private Builder() {
    }

    /**
     * Passing null throws NullPointerException at once. Calling it twice keeps the last module.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Throws IllegalStateException if no module was set. Each call builds a new component with its
     * own cached instances, so two components never share singletons.
     */
    public ApplicationComponent build() {
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      return new DaggerApplicationComponent(applicationModule);
    }
  }
}
