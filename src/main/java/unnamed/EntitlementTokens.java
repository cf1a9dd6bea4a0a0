package unnamed;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;

public final class EntitlementTokens {
    /**
     * Reads an RS256 JWT signed with one of the app's verification keys (LazyProvider kind 26,
     * chosen by "kid"). A missing token, or one that cannot be read or verified, is never valid;
     * only a verified token whose "nbf" is still ahead is pending.
     */
    public static EntitlementStatus validate(String token, String sub) {
        if (token == null) {
            return new InvalidEntitlement("missing");
        }
        try {
            String[] parts = token.split("\\.", -1);
            if (parts.length != 3) {
                return new InvalidEntitlement("malformed");
            }
            Base64.Decoder decoder = Base64.getUrlDecoder();
            JSONObject header = new JSONObject(new String(decoder.decode(parts[0]), StandardCharsets.UTF_8));
            Object key = ((Map) new LazyProvider(26).invoke()).get(header.optString("kid"));
            if (key == null || !"RS256".equals(header.optString("alg"))) {
                return new InvalidEntitlement("unknown_key");
            }
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode((String) key))));
            verifier.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
            if (!verifier.verify(decoder.decode(parts[2]))) {
                return new InvalidEntitlement("signature");
            }
            JSONObject claims = new JSONObject(new String(decoder.decode(parts[1]), StandardCharsets.UTF_8));
            if (sub != null && !sub.equals(claims.optString("sub"))) {
                return new InvalidEntitlement("sub");
            }
            // exp and nbf are in seconds; a token without exp is unreadable.
            long now = System.currentTimeMillis();
            if (claims.getLong("exp") * 1000L <= now) {
                return new InvalidEntitlement("expired");
            }
            return claims.has("nbf") && claims.getLong("nbf") * 1000L > now ? new PendingEntitlement() : new ValidEntitlement();
        } catch (Exception e) {
            return new InvalidEntitlement("malformed");
        }
    }
}
