/*
 * Builds a splash screen view for a Flutter-hosted Android app from optional string settings and
 * animates its progress bar. createView inflates the layout, loads background and thumb images
 * from Flutter assets, styles the bar and text, and keeps the root in contentView. getContainer,
 * startAnimation and stopAnimation read that root or the animator built from it, so createView
 * must run first. The thumb setting decides which of two bars is styled and animated: a non-empty
 * thumb selects the SeekBar, and anything else selects the plain ProgressBar.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.flutter.FlutterInjector;

import java.io.IOException;
import java.io.InputStream;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SplashViewImpl implements SplashView {

    public View contentView;
    public ObjectAnimator animator;
    @Nullable
    public final String backgroundAsset;
    @Nullable
    public final String text;
    @Nullable
    public final String thumbAsset;
    @Nullable
    public final String backgroundColor;
    @Nullable
    public final String progressColor;
    @Nullable
    public final String textColor;
    @Nullable
    public final String bottomMargin;

    /**
     * Copies each setting out of SplashParams. The argument order matches the seven-argument
     * constructor, so any reordering there must be mirrored here.
     */
    public SplashViewImpl(@NotNull SplashParams splashParams) {
        this(splashParams.getBackgroundAsset(),
                splashParams.getProgressColor(),
                splashParams.getText(),
                splashParams.getTextColor(),
                splashParams.getBackgroundColor(),
                splashParams.getBottomMargin(),
                splashParams.getThumbAsset());
    }

    public SplashViewImpl(
            @Nullable String backgroundAsset,
            @Nullable String progressColor,
            @Nullable String text,
            @Nullable String textColor,
            @Nullable String backgroundColor,
            @Nullable String bottomMargin,
            @Nullable String thumbAsset) {
        this.backgroundAsset = backgroundAsset;
        this.progressColor = progressColor;
        this.text = text;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.bottomMargin = bottomMargin;
        this.thumbAsset = thumbAsset;
    }

    @SuppressLint("InflateParams")
    @NotNull
    @Override
    public View createView(@NotNull Context context) {
        // Inflating with no parent leaves the root without parent layout params, which is why the
        // lint warning is suppressed. The result is kept in contentView for the other methods.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_splash, null);
        AppCompatImageView backgroundView = contentView.findViewById(R.id.iv_splash);
        SeekBar sbProgress = contentView.findViewById(R.id.sb_progress);
        ProgressBar pbProgress = contentView.findViewById(R.id.pb_progress);
        AppCompatTextView tvText = contentView.findViewById(R.id.tv_text);
        View vBottom = contentView.findViewById(R.id.v_bottom);

        if (backgroundAsset != null) {
            // Flutter asset names are mapped to their path inside the app's assets before
            // AssetManager can open them. The stream closes after decoding, and an IOException is
            // rethrown unchecked so the method needs no throws clause.
            String backgroundUrl = FlutterInjector.instance().flutterLoader()
                    .getLookupKeyForAsset(backgroundAsset);
            AssetManager assetManager = context.getAssets();
            try (InputStream in = assetManager.open(backgroundUrl)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                backgroundView.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            } catch (IOException e) {
                throw rethrowUnchecked(e);
            }
        }

        // A null thumb leaves both bars with the layout's own visibility, and an empty one shows
        // the plain bar. Any other value shows the SeekBar with that image as its thumb.
        if (thumbAsset != null) {
            if (!thumbAsset.isEmpty()) {
                sbProgress.setVisibility(View.VISIBLE);
                pbProgress.setVisibility(View.GONE);

                String thumbUrl = FlutterInjector.instance().flutterLoader()
                        .getLookupKeyForAsset(thumbAsset);
                AssetManager assetManager = context.getAssets();
                try (InputStream in = assetManager.open(thumbUrl)) {
                    Bitmap thumbBitmap = BitmapFactory.decodeStream(in);
                    BitmapDrawable thumbDrawable = new BitmapDrawable(context.getResources(), thumbBitmap);
                    sbProgress.setThumb(thumbDrawable);
                } catch (IOException e) {
                    throw rethrowUnchecked(e);
                }
            } else {
                sbProgress.setVisibility(View.GONE);
                pbProgress.setVisibility(View.VISIBLE);
            }
        }

        // Both colors must be present and non-empty, otherwise the bars keep their default look.
        // Each drawable gets 5 dp rounded corners.
        if (backgroundColor != null && !backgroundColor.isEmpty() && progressColor != null && !progressColor.isEmpty()) {
            GradientDrawable drawableBg = new GradientDrawable();
            drawableBg.setCornerRadius(DensityUtils.dpToPx(context, 5));
            drawableBg.setColor(parseColor(backgroundColor));

            GradientDrawable drawableProgress = new GradientDrawable();
            drawableProgress.setCornerRadius(DensityUtils.dpToPx(context, 5));
            drawableProgress.setColor(parseColor(progressColor));

            // Clipping horizontally from the start edge shows only the filled part of the progress
            // drawable, which grows as the bar's level rises with progress.
            ClipDrawable clipDrawable = new ClipDrawable(drawableProgress, Gravity.START, ClipDrawable.HORIZONTAL);
            // Styles the same bar that the thumb rule chose and that startAnimation animates; a
            // null thumb falls to the ProgressBar.
            if (thumbAsset != null && !thumbAsset.isEmpty()) {
                sbProgress.setProgressDrawable(clipDrawable);
                sbProgress.setBackground(drawableBg);
            } else {
                pbProgress.setProgressDrawable(clipDrawable);
                pbProgress.setBackground(drawableBg);
            }
        }

        if (text != null) {
            tvText.setText(text);
        }

        // A color string that cannot be parsed becomes white through parseColor instead of
        // failing.
        if (textColor != null) {
            tvText.setTextColor(parseColor(textColor));
        }

        ViewGroup.LayoutParams rawParams = vBottom.getLayoutParams();
        // Only ConstraintLayout params get the margin; with any other parent type the bottom view
        // is left untouched.
        ConstraintLayout.LayoutParams layoutParams = rawParams instanceof ConstraintLayout.LayoutParams
                ? (ConstraintLayout.LayoutParams) rawParams : null;
        if (layoutParams != null) {
            // Falls back to 40 when the margin is missing or not a number
            Integer margin = bottomMargin != null ? StringsKt.toIntOrNull(bottomMargin) : null;
            // For example, "24" gives 24 dp converted by DensityUtils.dpToPx, while "24dp" fails
            // toIntOrNull and takes the default.
            layoutParams.bottomMargin = DensityUtils.dpToPx(context, margin != null ? margin : 40);
        }
        // Assigning the params back makes the view request a new layout, so the changed margin
        // takes effect.
        if (layoutParams != null) {
            vBottom.setLayoutParams(layoutParams);
        }
        return contentView;
    }

    @Override
    public void onDismiss() {
    }

    @NotNull
    @Override
    public FrameLayout getContainer() {
        // Looks up the container inside contentView, so createView must have run first; before
        // that, contentView is null.
        return contentView.findViewById(R.id.fr_container);
    }

    @Override
    public void stopAnimation() {
        // Does nothing when startAnimation was never called.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void startAnimation() {
        SeekBar sbProgress = contentView.findViewById(R.id.sb_progress);
        ProgressBar pbProgress = contentView.findViewById(R.id.pb_progress);
        // Drives the chosen bar's progress property from 0 to 100 over ten seconds and restarts
        // forever until cancelled. Each call replaces the stored animator, so stopAnimation only
        // cancels the latest one.
        if (thumbAsset != null && !thumbAsset.isEmpty()) {
            animator = ObjectAnimator.ofInt(sbProgress, "progress", 0, 100);
            animator.setDuration(10000L);
            animator.setRepeatMode(ObjectAnimator.RESTART); // 循环模式
            animator.setRepeatCount(ObjectAnimator.INFINITE); // 无限循环
            animator.start();
        } else {
            animator = ObjectAnimator.ofInt(pbProgress, "progress", 0, 100);
            animator.setDuration(10000L);
            animator.setRepeatMode(ObjectAnimator.RESTART); // 循环模式
            animator.setRepeatCount(ObjectAnimator.INFINITE); // 无限循环
            animator.start();
        }
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a few color names. Anything
     * it rejects, for example "blue-ish", returns opaque white instead of throwing.
     */
    public final int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Throwable e) {
            return Color.WHITE;
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Because T is erased, the cast does nothing at run time and the original checked
        // exception propagates. The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
