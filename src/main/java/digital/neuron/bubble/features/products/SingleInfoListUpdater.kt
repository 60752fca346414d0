/*
 * Saves the first entry of each status list as the fragment's status, or null when the list is
 * empty or null, then posts a re-render to the UI handler.
 */
package digital.neuron.bubble.features.products

import digital.neuron.bubble.data.SingleInfo

private class SingleInfoListUpdater(private val fragment: ProductFragment) :
    Function1<List<SingleInfo>?, Unit> {

  override operator fun invoke(list: List<SingleInfo>?) {
    fragment.let {
      it.status = list?.firstOrNull()
      it.handlerUI.post {
        // Both checks run when the posted block executes, not when the update arrives.
        if (!it.isDetached && it.status != null) {
          it.renderProduct()
        }
      }
    }
  }
}
