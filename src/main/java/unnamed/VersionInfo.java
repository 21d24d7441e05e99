package unnamed;

import com.autonavi.business.patch.VersionConfigClass;

/**
 * Version strings of the application.
 */
public final class VersionInfo
{
  /** Full dotted version */
  public static String versionName = "4.70.0.0009";
  /** Short version */
  public static String shortVersion = "4700";
  /** Zero-padded version */
  public static String buildVersion = "040700";

  public VersionInfo()
  {
    VersionConfigClass.mVersionName = versionName;
    VersionConfigClass.mVersionCode = shortVersion;
    VersionConfigClass.mAjxSDKVersion = buildVersion;
  }

}
