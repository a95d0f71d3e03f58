/*
 * Checks the overlay's resources as Robolectric loads them: the R table against resource names,
 * palette colors, placeholder drawables, and attributes resolved by themes and widget styles.
 * Every test reads through the shared res field. Theme and style checks go through resolve, which
 * builds a fresh theme for each lookup. Expected values are literal ARGB constants, platform
 * resources or other R ids.
 */
package com.android.overlay.pitchblack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Loads the aapt-built overlay as the package under test and reads its resources through R. */
@RunWith(RobolectricTestRunner.class)
public class OverlayResourcesTest {
    private static final int BLACK = 0xff000000;
    private static final int WHITE = 0xffffffff;

    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void everyRConstantIsTheResourceItNames() throws Exception {
        int count = 0;
        // Each nested class of R is one resource type, so its simple name must equal the type name
        // Resources reports for each id it holds. Entry names map back to field names by turning
        // '.' into '_', so Theme.DeviceDefault becomes Theme_DeviceDefault.
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                assertEquals(field.getName(), type.getSimpleName(), res.getResourceTypeName(id));
                assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
                count++;
            }
        }
        // This total covers fields across all types, so adding or removing any resource breaks the
        // count.
        assertEquals(523, count);
    }

    @Test
    public void paletteIsBlackWithWhiteTextAndPlatformAccents() {
        assertEquals(BLACK, res.getColor(R.color.background_material_dark, null));
        assertEquals(BLACK, res.getColor(R.color.background_material_light, null));
        assertEquals(WHITE, res.getColor(R.color.primary_text_default_material_light, null));
        // The accent is compared with the platform's own value rather than a literal, so it holds
        // whatever the platform defines.
        assertEquals(res.getColor(android.R.color.holo_blue_light, null), res.getColor(R.color.holo_blue_light, null));
        Drawable screen = res.getDrawable(R.drawable.screen_background_light, null);
        assertEquals(BLACK, ((ColorDrawable) screen).getColor());
        assertFalse(res.getBoolean(R.bool.config_invert_colors_on_doze));
    }

    @Test
    public void placeholdersAreBitmapsAndProgressHasItsThreeLayers() {
        assertTrue(res.getDrawable(R.drawable.toast_frame, null) instanceof BitmapDrawable);
        LayerDrawable progress = (LayerDrawable) res.getDrawable(R.drawable.progress_horizontal_material, null);
        assertNotNull(progress.findDrawableByLayerId(R.id.background));
        assertNotNull(progress.findDrawableByLayerId(R.id.secondaryProgress));
        assertNotNull(progress.findDrawableByLayerId(R.id.progress));
    }

    @Test
    public void themesResolveThePaletteThroughTheirParents() {
        assertEquals(BLACK, resolve(R.style.Theme_DeviceDefault_Light_Dialog, R.attr.colorBackground).data);
        // Passing false keeps the reference, so data is the drawable id rather than a color,
        // showing that MinWidth inherits the dark screen background.
        assertEquals(R.drawable.screen_background_dark,
                resolve(R.style.Theme_DeviceDefault_Light_Dialog_MinWidth, R.attr.windowBackground, false).data);
        // A boolean attribute resolves with data 0 for false.
        assertEquals(0, resolve(R.style.Theme_Material_DayNight_NoActionBar_Fullscreen, R.attr.windowActionBar).data);
        assertEquals(R.style.Theme_Material_Settings_BaseDialog,
                resolve(R.style.Theme_Material_Settings_NoActionBar, R.attr.dialogTheme).data);
    }

    @Test
    public void widgetStylesTakeThePalette() {
        assertEquals(BLACK, resolve(R.style.Widget_DeviceDefault_Light_DatePicker, R.attr.headerBackground).data);
        assertEquals(WHITE, resolve(R.style.TextAppearance_StatusBar_EventContent_Title, R.attr.textColor).data);
    }

    private TypedValue resolve(int style, int attr) {
        return resolve(style, attr, true);
    }

    private TypedValue resolve(int style, int attr, boolean resolveRefs) {
        // A new theme on each call keeps styles applied by earlier lookups out of this one, and
        // applyStyle with true lets the style override values already set.
        Resources.Theme theme = res.newTheme();
        theme.applyStyle(style, true);
        TypedValue value = new TypedValue();
        // resolveAttribute returns false when neither the style nor its parents define attr, and
        // that fails the test here.
        assertTrue(theme.resolveAttribute(attr, value, resolveRefs));
        return value;
    }
}
