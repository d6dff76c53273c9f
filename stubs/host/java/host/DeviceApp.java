// Host stand-in: MyApp as a device installs it, signed (Robolectric installs the package with no signatures),
// on a device whose GPU tells the cropper its largest texture size (Robolectric has no EGL to ask).
// Its network answers Facebook Graph's picture address (FacebookGraph).
// Each test installs it afresh with new data folders, so FileProvider's roots cached by an earlier install are dropped.
package host;

import android.content.pm.Signature;

import androidx.core.content.FileProvider;

import com.canhub.cropper.BitmapUtils;
import com.lorberio.datingapp.MyApp;

import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

public class DeviceApp extends MyApp {
    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature("30820122300d06092a864886f70d0101")};
        ReflectionHelpers.setStaticField(BitmapUtils.class, "mMaxTextureSize", 4096);
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        java.net.ResponseCache.setDefault(new FacebookGraph());
        super.onCreate();
    }
}
