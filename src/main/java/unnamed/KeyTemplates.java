/*
 * Builds seven MAC settings objects through their builders at class initialization and publishes
 * three of them: the first hash-based one, the fifth hash-based one and the first cipher-based
 * one. The other four results are discarded. The builds run in order inside one labelled block,
 * and the first exception goes to SetupErrors.handle and skips every remaining build.
 */
package unnamed;

public abstract class KeyTemplates {
    public static final HashMacSettings primaryTemplate;
    public static final HashMacSettings secondaryTemplate;
    public static final CipherMacSettings macTemplate;

    static {
        DigestKind longDigest = DigestKind.LONG;
        Integer size64 = 64;
        DigestKind shortDigest = DigestKind.SHORT;
        TagVariant standardVariant = TagVariant.STANDARD;
        Integer size16 = 16;
        Integer size32 = 32;

        // Results go into locals so that each static final field is assigned exactly once, after
        // the block. The compiler could not prove single assignment if the fields were set inside
        // the try blocks that break out.
        HashMacSettings primary = null;
        HashMacSettings secondary = null;
        CipherMacSettings mac = null;

        // The first failing build stops all further builds
        setup: {
            try {
                HashMacSettingsBuilder m = HashMacSettings.builder();
                m.keySize = size32;
                m.tagSize = size16;
                m.variant = standardVariant;
                m.digest = shortDigest;
                primary = m.build();
            } catch (Exception e) {
                // A failure in this first build leaves all three fields null, because break setup
                // skips every later build.
                SetupErrors.handle(e);
                break setup;
            }

            try {
                HashMacSettingsBuilder m = HashMacSettings.builder();
                m.keySize = size32;
                m.tagSize = size16;
                m.variant = TagVariant.ALTERNATE;
                m.digest = shortDigest;
                m.build();
            } catch (Exception e0) {
                SetupErrors.handle(e0);
                break setup;
            }

            try {
                HashMacSettingsBuilder m = HashMacSettings.builder();
                m.keySize = size32;
                m.tagSize = size32;
                m.variant = standardVariant;
                m.digest = shortDigest;
                m.build();
            } catch (Exception e1) {
                SetupErrors.handle(e1);
                break setup;
            }

            try {
                HashMacSettingsBuilder m = HashMacSettings.builder();
                m.keySize = size64;
                m.tagSize = size32;
                m.variant = standardVariant;
                m.digest = longDigest;
                m.build();
            } catch (Exception e2) {
                // If this fourth build throws, primary is already set while secondary and mac stay
                // null.
                SetupErrors.handle(e2);
                break setup;
            }

            try {
                HashMacSettingsBuilder m = HashMacSettings.builder();
                m.keySize = size64;
                m.tagSize = size64;
                m.variant = standardVariant;
                m.digest = longDigest;
                // Stored as secondaryTemplate; it differs from the previous build only in tag
                // size, 64 instead of 32.
                secondary = m.build();
            } catch (Exception e3) {
                SetupErrors.handle(e3);
                break setup;
            }

            try {
                CipherMacSettingsBuilder m = CipherMacSettings.builder();
                // The cipher builder takes its sizes through int setter methods, while the hash
                // builder's fields take the boxed Integer locals.
                m.keySize(32);
                m.tagSize(16);
                m.variant = CipherMacVariant.STANDARD;
                mac = m.build();
            } catch (Exception e4) {
                SetupErrors.handle(e4);
                break setup;
            }

            try {
                CipherMacSettingsBuilder m = CipherMacSettings.builder();
                m.keySize(32);
                m.tagSize(16);
                m.variant = CipherMacVariant.ALTERNATE;
                m.build();
            } catch (Exception e5) {
                // There is no break here because this is the last build, but the handler still
                // sees the failure.
                SetupErrors.handle(e5);
            }
        }

        primaryTemplate = primary;
        secondaryTemplate = secondary;
        macTemplate = mac;
    }
}
