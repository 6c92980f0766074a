/*
 * Gathers stateless static wrappers around single Android platform calls: building a
 * NotificationChannel, touch-delegate info, an inspection exception or a DelegateLastClassLoader,
 * and reading or setting view properties. With no shared state, the wrappers can be called
 * independently and in any order; callers pick an overload of m by its parameter types.
 */
package androidx.tracing;

import android.app.NotificationChannel;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inspector.InspectionCompanion;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;

import dalvik.system.DelegateLastClassLoader;

import java.util.Map;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static NotificationChannel m(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    public static Drawable m(AppBarLayout appBarLayout) {
        return appBarLayout.getForeground();
    }

    public static void m(ViewPager2 viewPager2, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        // Forwards the styled attribute data unchanged so the view keeps it for the layout
        // inspector.
        viewPager2.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes);
    }

    public static void m_2() {
    }

    public static void m(EditorInfo editorInfo, String[] contentMimeTypes) {
        // Stores the caller's array reference itself, so later edits to that array show through
        // the EditorInfo.
        editorInfo.contentMimeTypes = contentMimeTypes;
    }

    public static void m(AppBarLayout appBarLayout, boolean isCluster) {
        appBarLayout.setKeyboardNavigationCluster(isCluster);
    }

    public static void m(BottomAppBar bottomAppBar, int color) {
        bottomAppBar.setOutlineAmbientShadowColor(color);
    }

    /**
     * Named apart from m(BottomAppBar, int) because Java cannot overload two methods with
     * identical parameter types; this one sets the spot shadow, not the ambient one.
     */
    public static void m$1(BottomAppBar bottomAppBar, int color) {
        bottomAppBar.setOutlineSpotShadowColor(color);
    }

    public static WindowInsets m(DrawerLayout drawerLayout) {
        return drawerLayout.getRootWindowInsets();
    }

    /**
     * Passes the map straight to the platform constructor, which keys touch regions to the views
     * they delegate to.
     */
    public static AccessibilityNodeInfo.TouchDelegateInfo m(Map targetMap) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(targetMap);
    }

    public static InspectionCompanion.UninitializedPropertyMapException m() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }

    /**
     * The resulting loader searches dexPath before asking the parent, the reverse of the usual
     * parent-first order.
     */
    public static DelegateLastClassLoader m(String dexPath, ClassLoader parent) {
        return new DelegateLastClassLoader(dexPath, parent);
    }
}
