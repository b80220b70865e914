package unnamed

/** What a splash page is built from: its slot, how many ads it shows in a row and its look. */
data class SplashParams(
    val slotId: String,
    val count: Int,
    val backgroundAsset: String?,
    val progressColor: String?,
    val text: String?,
    val textColor: String?,
    val backgroundColor: String?,
    val bottomMargin: String?,
    val thumbAsset: String?,
)

object SplashParamsConverter {
    /** A missing count means one splash. */
    fun convert(params: SplashParams2) = SplashParams(
        slotId = params.slotId,
        count = params.count?.toInt() ?: 1,
        backgroundAsset = params.backgroundAsset,
        progressColor = params.progressColor,
        text = params.text,
        textColor = params.textColor,
        backgroundColor = params.backgroundColor,
        bottomMargin = params.bottomMargin,
        thumbAsset = params.thumbAsset,
    )
}
