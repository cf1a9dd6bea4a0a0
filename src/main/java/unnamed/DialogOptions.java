package unnamed;

import java.util.ArrayList;
import java.util.List;

/** What an OptionsDialog shows; items are DialogItems. */
public final class DialogOptions {
    public CharSequence title = "";
    public String message = "";
    public List items = new ArrayList();
    public String buttonText;
    public boolean outlined;
    public boolean cancelable = true;
}
