/*
 * Drives a drawer toggle that lays a blurred snapshot of the drawer content over the screen while
 * the drawer slides. On API 17 and later, once both public views are set, the first slide with the
 * overlay hidden captures drawerContent's drawing cache, shrinks it, blurs it with RenderScript
 * and shows it in blurredImage. The overlay's alpha then follows the slide offset, and the overlay
 * is cleared and hidden again when the offset returns to 0 or the drawer closes.
 */
package se.syrenor.itinerary.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;

/**
 * Responsible for trying to fade in and draw a blurred image into the drawer
 */
public final class BlurDrawerToggle extends android.support.v4.app.ActionBarDrawerToggle {

    /**
     * The caller must set both views before any blurring happens; while either is null, the slide
     * and close handlers skip the blur steps.
     */
    public ImageView blurredImage;
    public View drawerContent;

    public BlurDrawerToggle( final Activity aActivity,final DrawerLayout aDrawer ) {
        super( aActivity, aDrawer, no.apollo.itinerary.release.R.drawable.ic_drawer, no.apollo.itinerary.release.R.string.drawer_open, no.apollo.itinerary.release.R.string.drawer_close );
    }

    @Override
    public final void onDrawerSlide( View drawerView, float slideOffset ) {
        super.onDrawerSlide(drawerView, slideOffset);

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
            if (drawerContent != null && blurredImage != null) {
                // GONE marks that no blurred bitmap is shown yet, so the snapshot is taken once
                // per opening and not on every slide event.
                if (blurredImage.getVisibility() == View.GONE) {
                    drawerContent.invalidate();
                    toggleBlur( drawerView.getContext(), true);
                }

                // slideOffset runs from 0 (closed) to 1 (open), so the overlay turns opaque as the
                // drawer opens fully; halfway, for example, gives alpha 0.5.
                if( slideOffset > 0 ) {
                    blurredImage.setAlpha(slideOffset);
                } else {
                    toggleBlur(drawerView.getContext(), false);
                }
            }
        }
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
            if (drawerContent != null && blurredImage != null) {
                toggleBlur(drawerView.getContext(), false);
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void toggleBlur( Context context, boolean on ) {

        if (on) {
            Bitmap snapshot = drawerContent.getDrawingCache();
            // Shrinks each side to a quarter, so 1080x1920 becomes 270x480. That gives 16 times
            // fewer pixels to blur, and a radius of 6 looks like a wider blur once the image is
            // shown at full size.
            Bitmap scaled = Bitmap.createScaledBitmap(snapshot, (snapshot.getWidth() / 4), (snapshot.getHeight() / 4), true);
            Bitmap output;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                output = Bitmap.createBitmap(scaled); // Create another image, same size

                RenderScript rs = RenderScript.create(context);

                Allocation input = Allocation.createFromBitmap(rs, scaled, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SCRIPT);
                Allocation blurred = Allocation.createTyped(rs, input.getType());
                // U8_4 means four 8-bit channels per pixel, the element type for the script's
                // input and output allocations.
                ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

                script.setInput(input);
                script.setRadius(6f);
                script.forEach(blurred);

                blurred.copyTo(output);
                // Releases the context with its allocations and script
                rs.destroy();

            } else {
                output = scaled; // Pre-render script, just use the scaled bitmap
            }

            scaled.recycle();

            blurredImage.setVisibility(View.VISIBLE);
            blurredImage.setImageBitmap(output);
        }

        else {
            // The bitmap is cleared before the view is hidden so the blurred copy is no longer
            // held, and GONE tells onDrawerSlide to take a fresh snapshot next time.
            blurredImage.setImageBitmap(null);
            blurredImage.setVisibility(View.GONE);
        }
    }

}
