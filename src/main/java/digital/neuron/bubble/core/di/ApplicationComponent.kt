/*
 * Declares the application-wide Dagger component. Dagger generates its implementation from this
 * interface, builds one object graph from the bindings in ApplicationModule and ViewModelModule,
 * and exposes one inject overload per class that receives members injection. Each listed class is
 * passed to its matching overload, which fills that object's @Inject members from the shared
 * graph. Because every overload is named inject, the static type of the argument decides which
 * generated injector runs.
 */
package digital.neuron.bubble.core.di

import dagger.Component

import digital.neuron.bubble.App
import digital.neuron.bubble.core.di.viewmodel.ViewModelModule
import digital.neuron.bubble.features.avatar.AvatarHeroesFragment
import digital.neuron.bubble.features.avatar.BubbleFaceFragment
import digital.neuron.bubble.features.avatar.CropFragment
import digital.neuron.bubble.features.comics.BookmarksActivity
import digital.neuron.bubble.features.comics.Downloader
import digital.neuron.bubble.features.comics.FinalPageFragment
import digital.neuron.bubble.features.comics.ReaderActivity
import digital.neuron.bubble.features.comics.ReaderSettingsActivity
import digital.neuron.bubble.features.comics.SinglePageFragment
import digital.neuron.bubble.features.comics.TutorialActivity
import digital.neuron.bubble.features.comics.TutorialFragment
import digital.neuron.bubble.features.debug.DebugFragment
import digital.neuron.bubble.features.filter.FilterActivity
import digital.neuron.bubble.features.filter.FilterFragment
import digital.neuron.bubble.features.filter.PersonPreferenceFragment
import digital.neuron.bubble.features.login.CodeInputFragment
import digital.neuron.bubble.features.login.EmailInputFragment
import digital.neuron.bubble.features.login.LoginActivity
import digital.neuron.bubble.features.login.LoginFragment
import digital.neuron.bubble.features.login.PhoneInputFragment
import digital.neuron.bubble.features.login.SMSInputFragment
import digital.neuron.bubble.features.login.WebViewAuthActivity
import digital.neuron.bubble.features.main.CatalogFragment
import digital.neuron.bubble.features.main.DeleteProductsDialogFragment
import digital.neuron.bubble.features.main.HomeFragment
import digital.neuron.bubble.features.main.LibraryFragment
import digital.neuron.bubble.features.main.LibrarySingleActionDialogFragment
import digital.neuron.bubble.features.main.MainActivity
import digital.neuron.bubble.features.main.MyOrdersDetailFragment
import digital.neuron.bubble.features.main.MyOrdersFragment
import digital.neuron.bubble.features.main.ProfileEditActivity
import digital.neuron.bubble.features.main.ProfileEditFragment
import digital.neuron.bubble.features.main.ProfileFragment
import digital.neuron.bubble.features.main.ProfileMergeFragment
import digital.neuron.bubble.features.main.ProfileStaticPageFragment
import digital.neuron.bubble.features.main.WebViewActivity
import digital.neuron.bubble.features.main.WishListFragment
import digital.neuron.bubble.features.main.WishListPageFragment
import digital.neuron.bubble.features.main.library.ArchDetailsActivity
import digital.neuron.bubble.features.main.library.LocalSinglesActivity
import digital.neuron.bubble.features.main.library.MyProductsActivity
import digital.neuron.bubble.features.main.library.SeriesActivity
import digital.neuron.bubble.features.main.promocode.PromoCodeFragment
import digital.neuron.bubble.features.products.AuthorsActivity
import digital.neuron.bubble.features.products.AuthorsFragment
import digital.neuron.bubble.features.products.BasketActivity
import digital.neuron.bubble.features.products.BasketFragment
import digital.neuron.bubble.features.products.CdekMapActivity
import digital.neuron.bubble.features.products.CdekMapFragment
import digital.neuron.bubble.features.products.CommentsActivity
import digital.neuron.bubble.features.products.CommentsFragment
import digital.neuron.bubble.features.products.FinishOrderFragment
import digital.neuron.bubble.features.products.ImageDetailsFragment
import digital.neuron.bubble.features.products.NodeActivity
import digital.neuron.bubble.features.products.NodeFragment
import digital.neuron.bubble.features.products.OrderActivity
import digital.neuron.bubble.features.products.OrderFragment
import digital.neuron.bubble.features.products.ProductActivity
import digital.neuron.bubble.features.products.ProductFragment
import digital.neuron.bubble.features.search.SearchActivity
import digital.neuron.bubble.features.search.SearchFragment
import digital.neuron.bubble.navigation.SplashActivity

import javax.inject.Singleton

@Singleton
@Component(modules = [ApplicationModule::class, ViewModelModule::class])
interface ApplicationComponent {

    /**
     * Injected fields of App stay unset until this runs. App shares singletons with the other
     * overloads only when all of them are called on the same component instance.
     */
    fun inject(application: App)

    //Avatar flow
    fun inject(avatarHeroesFragment: AvatarHeroesFragment)
    /**
     * Dagger resolves members injection by the declared parameter type. Passing a subclass of
     * BubbleFaceFragment here fills only the fields BubbleFaceFragment declares, and parameter
     * names play no part.
     */
    fun inject(bubbleFaceFragment: BubbleFaceFragment)
    fun inject(cropFragment: CropFragment)

    //Comics
    fun inject(bookmarksActivity: BookmarksActivity)
    /**
     * Members injection is not limited to activities and fragments: any class can be listed, as
     * Downloader is here.
     */
    fun inject(downloader: Downloader)
    fun inject(finalComicsFragment: FinalPageFragment)
    fun inject(readerActivity: ReaderActivity)
    fun inject(readerSettingsActivity: ReaderSettingsActivity)
    fun inject(singlePageFragment: SinglePageFragment)
    fun inject(tutorialActivity: TutorialActivity)
    fun inject(tutorialFragment: TutorialFragment)

    //Debug
    fun inject(debugFragment: DebugFragment)

    //Filter
    fun inject(filterActivity: FilterActivity)
    /**
     * An activity and its fragment have separate overloads. Injecting FilterActivity does not
     * reach FilterFragment, which needs its own call.
     */
    fun inject(filterFragment: FilterFragment)
    fun inject(personPreferenceFragment: PersonPreferenceFragment)

    //Login
    fun inject(emailCodeInputFragment: CodeInputFragment)
    fun inject(emailInputFragment: EmailInputFragment)
    fun inject(loginActivity: LoginActivity)
    fun inject(loginFragment: LoginFragment)
    fun inject(phoneInputFragment: PhoneInputFragment)
    fun inject(smsInputFragment: SMSInputFragment)
    fun inject(webViewAuthActivity: WebViewAuthActivity)

    //Main
    fun inject(catalogFragment: CatalogFragment)
    fun inject(deleteProductsDialogFragment: DeleteProductsDialogFragment)
    fun inject(homeFragment: HomeFragment)
    fun inject(libraryFragment: LibraryFragment)
    fun inject(librarySingleActionDialogFragment: LibrarySingleActionDialogFragment)
    fun inject(mainActivity: MainActivity)
    fun inject(myOrderDetailFragment: MyOrdersDetailFragment)
    fun inject(myOrdersFragment: MyOrdersFragment)
    /**
     * Overloads are matched on type alone, so ProfileEditActivity binds here whatever the
     * parameter is called. Two overloads with the same parameter type would not compile.
     */
    fun inject(profileActivity: ProfileEditActivity)
    fun inject(profileEditFragment: ProfileEditFragment)
    fun inject(profileFragment: ProfileFragment)
    fun inject(profileMergeFragment: ProfileMergeFragment)
    fun inject(profileStaticPageFragment: ProfileStaticPageFragment)
    fun inject(webViewActivity: WebViewActivity)
    fun inject(wishListFragment: WishListFragment)
    fun inject(wishListPageFragment: WishListPageFragment)

    //Library
    fun inject(archDetailsActivity: ArchDetailsActivity)
    fun inject(localSinglesActivity: LocalSinglesActivity)
    fun inject(myProductsActivity: MyProductsActivity)
    fun inject(seriesActivity: SeriesActivity)

    //PromoCodes
    fun inject(promoCodeFragment: PromoCodeFragment)

    //Products
    fun inject(authorsActivity: AuthorsActivity)
    fun inject(authorsFragment: AuthorsFragment)
    fun inject(basketActivity: BasketActivity)
    fun inject(basketFragment: BasketFragment)
    fun inject(cdekMapActivity: CdekMapActivity)
    fun inject(cdekMapFragment: CdekMapFragment)
    fun inject(commentsActivity: CommentsActivity)
    fun inject(commentsFragment: CommentsFragment)
    fun inject(finishOrderFragment: FinishOrderFragment)
    fun inject(imageDetailsFragment: ImageDetailsFragment)
    fun inject(nodeActivity: NodeActivity)
    fun inject(nodeDetailsFragment: NodeFragment)
    fun inject(orderActivity: OrderActivity)
    fun inject(orderFragment: OrderFragment)
    fun inject(productActivity: ProductActivity)
    fun inject(productsFragment: ProductFragment)

    //Search
    fun inject(searchActivity: SearchActivity)
    /**
     * The comment groups only organise this list. Dagger treats every overload alike, whatever its
     * position.
     */
    fun inject(searchFragment: SearchFragment)
    //SplashActivity
    fun inject(splashActivity: SplashActivity)
}
