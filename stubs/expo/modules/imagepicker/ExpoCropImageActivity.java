// Stand-in for Expo ImagePicker's expo.modules.imagepicker.ExpoCropImageActivity (its minified
// static X is only read).
package expo.modules.imagepicker;

public class ExpoCropImageActivity {
    public static final Object X = new Object();
}
