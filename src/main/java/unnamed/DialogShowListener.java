package unnamed;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import java.util.List;

/** Once shown: full-screen window, show animation, and the list focused on the checked item. */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final OptionsDialog dialog;

    public DialogShowListener(OptionsDialog dialog, int kind) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface di) {
        // The root is the scrim and places the panel, so the window fills the screen and draws nothing.
        Window window = dialog.getWindow();
        window.setLayout(-1, -1);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.animateVisibility(true);
        // The first checked item, else the header.
        List items = dialog.options.items;
        int position = 0;
        for (int i = 0; i < items.size() && position == 0; i++) {
            if (((DialogItem) items.get(i)).checked) position = i + 1;
        }
        ListView list = dialog.list;
        list.requestFocus();
        // Once laid out at full size: a checked row that fits below the header is selected where it
        // lies, so the header stays in sight; else it goes to the top.
        int selected = position;
        list.post(() -> {
            View row = list.getChildAt(selected - list.getFirstVisiblePosition());
            boolean fits = row != null && row.getBottom() <= list.getHeight() - list.getPaddingBottom();
            list.setSelectionFromTop(selected, fits ? row.getTop() - list.getPaddingTop() : 0);
        });
    }
}
