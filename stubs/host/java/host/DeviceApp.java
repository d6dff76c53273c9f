// Host stand-in: MyApp as a device installs it, signed (Robolectric installs the package with no signatures).
package host;

import android.content.pm.Signature;

import com.lorberio.datingapp.MyApp;

import static org.robolectric.Shadows.shadowOf;

public class DeviceApp extends MyApp {
    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature("30820122300d06092a864886f70d0101")};
        super.onCreate();
    }
}
