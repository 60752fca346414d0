/*
 * Requests SKU details for the product's price link from the fragment's billing processor, if one
 * is set.
 */
package digital.neuron.bubble.features.products

import digital.neuron.bubble.data.Product

private suspend fun ProductFragment.querySkuDetailsForProduct(productDetails: Product) {
  billingProcessor?.querySkuDetails(productDetails.priceLink
      ?: "")
}
