// Host stand-in: the device's network answers Facebook Graph's picture address for the Facebook stand-in's
// account (Facebook's servers are not here); every other address goes to the network as before.
package host;

import com.facebook.login.LoginManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.SecureCacheResponse;
import java.net.URI;
import java.net.URLConnection;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

/**
 * Serves LoginManager.picture as a PNG response for graph.facebook.com/<account id>/picture when
 * picture is set. Any other request gets null, so nothing is served from this cache, and put
 * stores nothing.
 */
public class FacebookGraph extends ResponseCache {
    @Override
    public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
        byte[] picture = LoginManager.picture;
        if (picture == null || !"graph.facebook.com".equals(uri.getHost())
                || !uri.getPath().equals("/" + LoginManager.account.optString("id") + "/picture")) {
            return null;
        }
        return new SecureCacheResponse() {
            @Override
            public Map<String, List<String>> getHeaders() {
                return Map.of("Content-Type", List.of("image/png"));
            }

            @Override
            public InputStream getBody() {
                return new ByteArrayInputStream(picture);
            }

            @Override
            public String getCipherSuite() {
                return "TLS_AES_128_GCM_SHA256";
            }

            @Override
            public List<Certificate> getLocalCertificateChain() {
                return null;
            }

            @Override
            public List<Certificate> getServerCertificateChain() {
                return List.of();
            }

            @Override
            public Principal getPeerPrincipal() {
                return null;
            }

            @Override
            public Principal getLocalPrincipal() {
                return null;
            }
        };
    }

    @Override
    public CacheRequest put(URI uri, URLConnection connection) {
        return null;
    }
}
