/*
 * Robolectric tests for small pieces: blending vector path data with PathDataEvaluator, the
 * typefaces the custom text views take from FontCache, and the duration and size texts of
 * MediaUtils.
 */
package app.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.graphics.PathParser;
import androidx.core.graphics.PathParser.PathDataNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alnonix.videodownloader.statussaver.customViews.CustomTextView;
import alnonix.videodownloader.statussaver.customViews.CustomTextViewBold;
import androidx.vectordrawable.graphics.drawable.PathDataEvaluator;
import common.utils.MediaUtils;
import o.a.a.font.FontCache;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void evaluatorBlendsCompatiblePathDataAndRefusesOthers() {
        PathDataEvaluator evaluator = new PathDataEvaluator();
        PathDataNode[] start = PathParser.createNodesFromPathData("M0,0 L8,8");
        PathDataNode[] end = PathParser.createNodesFromPathData("M4,4 L16,0");
        // At fraction 0.25 each value moves a quarter of the way: M (0,0) to (4,4) gives (1,1); L
        // (8,8) to (16,0) gives 8+2=10 and 8-2=6.
        PathDataNode[] blend = evaluator.evaluate(0.25f, start, end);
        assertArrayEquals(new float[]{1, 1}, blend[0].mParams, 0f);
        assertArrayEquals(new float[]{10, 6}, blend[1].mParams, 0f);
        // The start nodes are left unchanged by the blend.
        assertArrayEquals(new float[]{0, 0}, start[0].mParams, 0f);
        // The evaluator returns the same array each time and refills it, so the earlier blend now
        // holds the end values.
        assertSame(blend, evaluator.evaluate(1f, start, end));
        assertArrayEquals(new float[]{16, 0}, blend[1].mParams, 0f);

        PathDataNode[] curve = PathParser.createNodesFromPathData("M0,0 C1,1 2,2 3,3");
        // The nodes do not match (a line against a curve), so the blend is refused.
        assertThrows(IllegalArgumentException.class, () -> evaluator.evaluate(0.5f, start, curve));
    }

    @Test
    public void customViewsDrawWithTheAssetFacesAndAMissingFontGivesNone() {
        Context context = RuntimeEnvironment.getApplication();
        Typeface light = new CustomTextView(context, null).getTypeface();
        assertNotNull(light);
        // The light view uses the cached instance itself, not a copy.
        assertSame(FontCache.typefaces.get("Poppins-Light.otf"), light);
        Typeface bold = new CustomTextViewBold(context, null).getTypeface();
        // The bold view derives a bold face from the cached regular one (legacy graphics names it by its asset).
        assertEquals("Poppins-Regular.otf", shadowOf(bold).getFontDescription().getFamilyName());
        assertEquals(Typeface.BOLD, bold.getStyle());

        // An asset that does not exist yields null instead of a typeface.
        assertNull(FontCache.loadTypeface("Missing.otf", context));
    }

    @Test
    public void durationAndSizeTexts() {
        assertEquals("0:00", MediaUtils.formatDuration(0));
        // 65999 ms gives 1:05, so partial seconds are dropped, not rounded; 3725000 ms is 1 h 2
        // min 5 s, shown with hours.
        assertEquals("1:05", MediaUtils.formatDuration(65_999));
        assertEquals("1:02:05", MediaUtils.formatDuration(3_725_000));
        assertEquals("500 B", MediaUtils.formatSize(500));
        // 1536 / 1024 = 1.5, shown with one decimal; 5 GB and 500 B are whole and shown without
        // one.
        assertEquals("1.5 KB", MediaUtils.formatSize(1536));
        assertEquals("5 GB", MediaUtils.formatSize(5L * 1024 * 1024 * 1024));
    }
}
