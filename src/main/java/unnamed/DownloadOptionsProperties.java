/*
 * Describes the md5, cache, headers and sessionType properties of DownloadOptionsLegacy in a
 * static ClassDescriptor, and reads and writes them by index. Each PropertyDescriptor is built
 * with the same index, 0 to 3, that setValue and getValue branch on, and with this accessor
 * instance. A caller can therefore find a property in the descriptor and then pass its index back
 * here. Any other index is sent to Errors.unknownIndex.
 */
package unnamed;

import expo.modules.filesystem.legacy.DownloadOptionsLegacy;
import expo.modules.filesystem.legacy.SessionType;

import java.util.Map;

public final class DownloadOptionsProperties implements PropertyAccessor {
    public static final ClassDescriptor descriptor;

    // Describes the properties of DownloadOptionsLegacy, addressed by index in setValue/getValue.
    static {
        DownloadOptionsProperties downloadOptionsProperties = new DownloadOptionsProperties();
        PropertyDescriptor[] propertyDescriptors = new PropertyDescriptor[4];
        EmptyArguments emptyArguments = EmptyArguments.INSTANCE;
        AnnotationInfo[] classAnnotations = {new AnnotationInfo(5, ClassMarker.class, emptyArguments)};
        // md5 is index 0 with a non-nullable boolean type, while cache at index 1 uses the
        // nullable boolean type.
        PropertyDescriptor md5Property = new PropertyDescriptor("md5", Visibility.PUBLIC, new AnnotationInfo[]{new AnnotationInfo(5, PropertyMarker.class, emptyArguments)}, TypeInfos.BOOLEAN, 0, downloadOptionsProperties);
        propertyDescriptors[0] = md5Property;
        PropertyDescriptor cacheProperty = new PropertyDescriptor("cache", Visibility.PUBLIC, new AnnotationInfo[]{new AnnotationInfo(5, PropertyMarker.class, emptyArguments)}, TypeInfos.NULLABLE_BOOLEAN, 1, downloadOptionsProperties);
        propertyDescriptors[1] = cacheProperty;
        // headers is index 2, typed as a Map with two ANY_ARGUMENT type arguments.
        PropertyDescriptor headersProperty = new PropertyDescriptor("headers", Visibility.PUBLIC, new AnnotationInfo[]{new AnnotationInfo(5, PropertyMarker.class, emptyArguments)}, TypeInfos.parameterized(Map.class, true, CollectionUtils.listOf(new TypeArgument[]{TypeInfos.ANY_ARGUMENT, TypeInfos.ANY_ARGUMENT})), 2, downloadOptionsProperties);
        propertyDescriptors[2] = headersProperty;
        PropertyDescriptor sessionTypeProperty = new PropertyDescriptor("sessionType", Visibility.PUBLIC, new AnnotationInfo[]{new AnnotationInfo(5, PropertyMarker.class, emptyArguments)}, TypeInfos.of(SessionType.class, false, null), 3, downloadOptionsProperties);
        propertyDescriptors[3] = sessionTypeProperty;
        SwitchingLambda[] lambdas = new SwitchingLambda[8];
        for (int index = 0; index < 8; index++) {
            lambdas[index] = new SwitchingLambda(26);
        }
        descriptor = new ClassDescriptor(DownloadOptionsLegacy.class, classAnnotations, propertyDescriptors, lambdas);
    }

    @Override
    public final void setValue(int index, Object target, Object value) {
        // Nested checks act as a switch on index. For example, index 5 fails all four checks and
        // reaches Errors.unknownIndex("5").
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    if (index == 3) {
                        DownloadOptionsLegacy options = (DownloadOptionsLegacy) target;
                        // getClass() throws NullPointerException on a null value before the cast,
                        // so the non-nullable sessionType cannot be set to null. cache and headers
                        // skip this check and accept null.
                        value.getClass();
                        options.sessionType = (SessionType) value;
                        return;
                    }
                    Errors.unknownIndex(String.valueOf(index));
                    return;
                }
                ((DownloadOptionsLegacy) target).headers = (Map) value;
                return;
            }
            ((DownloadOptionsLegacy) target).cache = (Boolean) value;
            return;
        }
        DownloadOptionsLegacy options = (DownloadOptionsLegacy) target;
        // The same null check guards md5, which its descriptor declares non-nullable.
        value.getClass();
        options.md5 = (Boolean) value;
    }

    @Override
    public final Object getValue(int index, Object target) {
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    if (index == 3) {
                        // getClass() rejects a null target with NullPointerException before the
                        // cast and getter call.
                        target.getClass();
                        return ((DownloadOptionsLegacy) target).getSessionType();
                    }
                    // null is returned only if unknownIndex returns normally.
                    Errors.unknownIndex(String.valueOf(index));
                    return null;
                }
                target.getClass();
                return ((DownloadOptionsLegacy) target).getHeaders();
            }
            target.getClass();
            return ((DownloadOptionsLegacy) target).getCache();
        }
        target.getClass();
        return ((DownloadOptionsLegacy) target).getMd5();
    }
}
