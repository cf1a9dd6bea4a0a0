// Stand-in for Nitro Image's com.jalderix.nitro.image.HybridImageView: builds its Android view
// (an ImageView on the given context) and records the lifecycle calls it gets.
package com.jalderix.nitro.image;

import android.view.View;
import android.widget.ImageView;

import com.facebook.react.uimanager.ThemedReactContext;

import java.util.ArrayList;
import java.util.List;

import unnamed.ViewRecycling;

public class HybridImageView implements ViewRecycling {
    public final List<String> calls = new ArrayList<>();
    private final ImageView view;

    public HybridImageView(ThemedReactContext context) {
        this.view = new ImageView(context);
    }

    public View getView() { return view; }

    public void onDropView() { calls.add("onDropView"); }

    @Override
    public void prepareForRecycle() { calls.add("prepareForRecycle"); }

    public void beforeUpdate() { calls.add("beforeUpdate"); }

    public void afterUpdate() { calls.add("afterUpdate"); }
}
