package unnamed

/** Reads the values the ad SDK and the conversion SDK start with out of the configs Dart hands in. */
object ConfigUtils {
    /** Privacy mode ("1") asks for the user's agreement before the ad SDK may start. */
    fun needsAgreement(configs: InitConfigs) = configs.privacyFlag == "1"

    fun hasAgreed(configs: InitConfigs) = configs.privacyAgree2 == true || DeviceStateStore.shared.isPrivacyAgree()

    fun baseParams(configs: BdpGmConfigs) = HashMap<String, String>().also {
        AdParams.putBase(it)
        it["channel"] = channel(configs)
    }

    fun channel(configs: BdpGmConfigs) = configs.channel ?: ConfigCache.channel

    fun appId(configs: BdpGmConfigs) = configs.csjConfigs.appId

    fun appName(configs: BdpGmConfigs) = configs.csjConfigs.appName.orEmpty()

    fun isDebug(configs: BdpGmConfigs) = configs.debug == true

    fun allowInstallListen(configs: BdpGmConfigs) = configs.allowInstallListen == true

    fun isPrivacyRestricted(configs: BdpGmConfigs) = configs.privacyRestricted == true
}
