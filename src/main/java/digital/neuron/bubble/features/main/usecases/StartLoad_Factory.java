/*
 * Creates StartLoad objects for Dagger: the field holds a SinglesRepository provider, and each
 * get() resolves it and passes the repository to the StartLoad constructor via newInstance.
 */
package digital.neuron.bubble.features.main.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.SinglesRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StartLoad_Factory implements Factory<StartLoad> {
  private final Provider<SinglesRepository> singleLibRepositoryProvider;

  public StartLoad_Factory(Provider<SinglesRepository> singleLibRepositoryProvider) {
    this.singleLibRepositoryProvider = singleLibRepositoryProvider;
  }

  @Override
  public StartLoad get() {
    // The repository is requested from the provider at this call, not when the factory is built,
    // so every get() queries it again.
    return newInstance(singleLibRepositoryProvider.get());
  }

  public static StartLoad_Factory create(
      Provider<SinglesRepository> singleLibRepositoryProvider) {
    return new StartLoad_Factory(singleLibRepositoryProvider);
  }

  public static StartLoad newInstance(SinglesRepository singleLibRepository) {
    return new StartLoad(singleLibRepository);
  }
}
