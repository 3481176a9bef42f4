/*
 * A source-only annotation marks strings that are limited to three status constants.
 */
package me.ele.android.abilityidl.ability

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CLASS,
    AnnotationTarget.TYPE)
annotation class ELMHomeContainerRocketStatus {
  companion object {
    const val tao = "tao"
    const val rocket = "rocket"
    const val backToHome = "backToHome"

    /**
     * Returns the matching constant for an exact match; any other value, null included, maps to
     * null, which callers treat as invalid.
     */
    fun cast2Enum(value: String?): String? {
      return when (value) {
        tao -> tao
        rocket -> rocket
        backToHome -> backToHome
        else -> null
      }
    }
  }
}
