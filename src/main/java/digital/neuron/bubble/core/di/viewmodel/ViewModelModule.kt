/*
 * Binds ViewModelFactory as the app's ViewModelProvider.Factory and puts each listed view model
 * into the map that factory reads, keyed by the view model's own class.
 * BaseFragment_MembersInjector receives that factory, so a fragment that asks ViewModelProvider
 * for one of these classes gets the bound instance. A view model with no entry here makes
 * ViewModelFactory.create throw IllegalArgumentException. The exception is a requested class that
 * is a supertype of a bound key; then the first such entry in map order answers.
 */
package digital.neuron.bubble.core.di.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import digital.neuron.bubble.features.main.promocode.PromoCodeVM
import digital.neuron.bubble.viewmodels.AvatarViewModel
import digital.neuron.bubble.viewmodels.BasketViewModel
import digital.neuron.bubble.viewmodels.CatalogViewModel
import digital.neuron.bubble.viewmodels.FilterViewModel
import digital.neuron.bubble.viewmodels.HomeViewModel
import digital.neuron.bubble.viewmodels.ImageDetailsViewModel
import digital.neuron.bubble.viewmodels.LibraryViewModel
import digital.neuron.bubble.viewmodels.LoginViewModel
import digital.neuron.bubble.viewmodels.NodeViewModel
import digital.neuron.bubble.viewmodels.OrderViewModel
import digital.neuron.bubble.viewmodels.PageViewModel
import digital.neuron.bubble.viewmodels.ProductsViewModel
import digital.neuron.bubble.viewmodels.SearchViewModel

@Module
abstract class ViewModelModule {
    @Binds
    internal abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    /**
     * The key must name the same class as the parameter, because create looks up the requested
     * class and casts whatever the provider returns to it. If two methods share one key, Dagger
     * rejects the map.
     */
    @Binds @IntoMap @ViewModelKey(ProductsViewModel::class)
    abstract fun bindsProductsViewModel(viewModel: ProductsViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(CatalogViewModel::class)
    abstract fun bindsCatalogViewModel(viewModel: CatalogViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(BasketViewModel::class)
    abstract fun bindsBasketViewModel(viewModel: BasketViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(HomeViewModel::class)
    abstract fun bindsHomeViewModel(viewModel: HomeViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(LibraryViewModel::class)
    abstract fun bindsLibraryViewModel(viewModel: LibraryViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(LoginViewModel::class)
    abstract fun bindsLoginViewModel(viewModel: LoginViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(PromoCodeVM::class)
    abstract fun bindsPromoCodeVM(viewModel: PromoCodeVM): ViewModel

    @Binds @IntoMap @ViewModelKey(SearchViewModel::class)
    abstract fun bindsSearchViewModel(viewModel: SearchViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(OrderViewModel::class)
    abstract fun bindsOrderViewModel(viewModel: OrderViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(NodeViewModel::class)
    abstract fun bindsNodeViewModel(viewModel: NodeViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(AvatarViewModel::class)
    abstract fun bindsAvatarViewModel(viewModel: AvatarViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(FilterViewModel::class)
    abstract fun bindsFilterViewModel(viewModel: FilterViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(ImageDetailsViewModel::class)
    abstract fun bindsImageDetailsViewModel(viewModel: ImageDetailsViewModel): ViewModel

    @Binds @IntoMap @ViewModelKey(PageViewModel::class)
    abstract fun bindsPageViewModel(viewModel: PageViewModel): ViewModel
}
