package unnamed;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AesCmac {
    public Mac mac;
    public SecretKeySpec key;

    /**
     * Returns null when FIPS compatibility fails or the provider lacks AESCMAC. Otherwise
     * parameters are validated and the key is wrapped first; the result holds the MAC and the key.
     * SecretKeySpec rejects empty key bytes with IllegalArgumentException.
     */
    public static AesCmac createCmac(CmacKey params, Provider provider) {
        AesCmac cmac = new AesCmac();
        if (SharedUtils.isFipsCompatible(1)) {
            try {
                cmac.mac = Mac.getInstance("AESCMAC", provider);
            } catch (NoSuchAlgorithmException e) {
                CryptoLog.logWithCause("AES-CMAC not available.", e);
                return null;
            }

            params.parameters.validate();
            cmac.key = new SecretKeySpec(params.keyMaterial.bytes.toByteArray(), "AES");
            return cmac;
        } else {
            CryptoLog.log("Cannot use AES-CMAC in FIPS-mode.");
            return null;
        }
    }
}
