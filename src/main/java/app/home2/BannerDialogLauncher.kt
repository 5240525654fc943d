/*
 * Fetches banners off the main thread, keeps those with a non-empty image URL, and if any remain
 * and the activity is still alive, shows them one at a time in a dim, untitled dialog. A single
 * Ref.IntRef holds the index of the shown banner. The arrow buttons, D-pad key listeners, swipe
 * detector and image click listener all receive that same instance, so every control sees one
 * position. showBannerAt must run once before the dialog is shown so that the first image, the
 * arrows and the dots start in a consistent state.
 */
package app.home2

import android.app.Dialog
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import com.lorvorio.g3player.R
import com.lorvorio.g3player.data.model.AppBanner
import com.lorvorio.g3player.data.model.BannersResponse
import com.lorvorio.g3player.ui.home.HomeActivity
import coil.imageLoader
import coil.request.ImageRequest
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object BannerDialogLauncher {
    suspend fun show(activity: HomeActivity, prefs: SharedPreferences) {
        val banners = try {
            // Any exception from the fetch becomes an empty list, so a failed request shows no
            // dialog rather than an error.
            val resp: BannersResponse = withContext(Dispatchers.IO) { BannersFetcher(activity)() }
            // A null banner list also becomes empty, and banners with an empty imagem_url are
            // dropped because there would be nothing to load.
            resp.banners?.filter { it.imagem_url.isNotEmpty() } ?: emptyList()
        } catch (_: Exception) { emptyList() }

        if (banners.isEmpty()) return
        // This is checked after the suspending fetch because the activity may have finished while
        // it was waiting.
        if (activity.isFinishing || activity.isDestroyed) return

        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_banner_launch, null)
        val bannerImage = dialogView.findViewById<ImageView>(R.id.bannerImage)
        val btnPrev = dialogView.findViewById<View>(R.id.btnBannerPrev)
        val btnNext = dialogView.findViewById<View>(R.id.btnBannerNext)
        val dotsLayout = dialogView.findViewById<LinearLayout>(R.id.bannerDots)
        val btnClose = dialogView.findViewById<View>(R.id.btnBannerClose)
        val btnSkip3Days = dialogView.findViewById<View>(R.id.btnBannerSkip3Days)
        val loadingView = dialogView.findViewById<View>(R.id.bannerLoading)

        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialogView)

        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The width is 62% of the screen width, truncated; for example, 1920 px gives 1190 px.
            setLayout((activity.resources.displayMetrics.widthPixels * 0.62f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            setDimAmount(0.7f)
        }

        dialog.setCancelable(true)

        // element starts at 0, so the first banner is the one shown first.
        val state = Ref.IntRef()

        // These convert dp to px; at density 2.0, each dot is 12 px with an 8 px margin on each
        // side.
        val dotSize = (6 * activity.resources.displayMetrics.density).toInt()
        val dotMargin = (4 * activity.resources.displayMetrics.density).toInt()
        // Dots are added in banner order, one per banner, so child i of dotsLayout matches banner
        // i, which showBannerAt relies on when highlighting. A single banner gets no dots at all.
        if (banners.size > 1) {
            dotsLayout.visibility = View.VISIBLE
            banners.forEachIndexed { _, _ ->
                val dot = View(activity).apply {
                    val lp = LinearLayout.LayoutParams(dotSize, dotSize).apply {
                        marginStart = dotMargin; marginEnd = dotMargin
                    }
                    layoutParams = lp
                    setBackgroundResource(R.drawable.dot_splash)
                }
                dotsLayout.addView(dot)
            }
        } else {
            dotsLayout.visibility = View.GONE
        }

        btnPrev.setOnClickListener { moveBanner(state, banners, loadingView, bannerImage, btnPrev, btnNext, dotsLayout, -1) }
        btnNext.setOnClickListener { moveBanner(state, banners, loadingView, bannerImage, btnPrev, btnNext, dotsLayout, 1) }

        btnPrev.setOnKeyListener(DpadKeyListener(state, banners, loadingView, bannerImage, btnPrev, btnNext, dotsLayout, 0))
        btnNext.setOnKeyListener(DpadKeyListener(state, banners, loadingView, bannerImage, btnPrev, btnNext, dotsLayout, 1))

        bannerImage.setOnClickListener(ActionClickListener2(banners, state, activity))

        val swipeDetector = GestureDetector(activity, BannerSwipeListener(state, banners, loadingView, bannerImage, btnPrev, btnNext, dotsLayout))
        bannerImage.setOnTouchListener { _, event -> swipeDetector.onTouchEvent(event) }

        btnClose.setOnClickListener { dialog.dismiss() }
        btnSkip3Days.setOnClickListener(ActionClickListener(0, prefs, dialog))

        btnClose.setOnKeyListener(EnterKeyClickListener(btnClose, 0))
        btnSkip3Days.setOnKeyListener(EnterKeyClickListener(btnSkip3Days, 1))

        // At index 0, the previous arrow starts hidden and the first dot is highlighted.
        showBannerAt(state, banners, loadingView, bannerImage, btnPrev, btnNext, dotsLayout, 0)

        // The focus request is posted so it runs after the view is attached, giving D-pad users
        // the close button first.
        dialogView.post { btnClose.requestFocus() }

        dialog.show()
    }
}

// Shifts the current banner by delta, staying within the list bounds.
fun moveBanner(
    state: Ref.IntRef,
    banners: List<AppBanner>,
    loadingView: View,
    imageView: ImageView,
    prevButton: View,
    nextButton: View,
    dotsLayout: LinearLayout,
    delta: Int
) {
    // banners must not be empty, since the range 0..-1 would make coerceIn throw. With 3 banners
    // at index 2 and a delta of +1, the target 3 clamps to 2, equals the current index, and
    // nothing reloads.
    val target = (state.element + delta).coerceIn(0, banners.size - 1)
    if (target != state.element) {
        showBannerAt(state, banners, loadingView, imageView, prevButton, nextButton, dotsLayout, target)
    }
}

// Loads the banner at index and updates the arrows and the dot indicators.
fun showBannerAt(
    state: Ref.IntRef,
    banners: List<AppBanner>,
    loadingView: View,
    imageView: ImageView,
    prevButton: View,
    nextButton: View,
    dotsLayout: LinearLayout,
    index: Int
) {
    state.element = index
    val banner = banners[index]
    // The loading view is hidden at once; the image arrives later through the asynchronous
    // enqueue, with a crossfade.
    loadingView.visibility = View.GONE
    imageView.visibility = View.VISIBLE
    val imageUrl = banner.imagem_url
    val loader = imageView.context.imageLoader
    val request = ImageRequest.Builder(imageView.context)
    request.data(imageUrl)
    request.target(imageView)
    request.crossfade(true)
    loader.enqueue(request.build())
    // INVISIBLE rather than GONE keeps each arrow's space, so the layout does not shift at the
    // ends.
    prevButton.visibility = if (state.element > 0) View.VISIBLE else View.INVISIBLE
    nextButton.visibility = if (state.element < banners.size - 1) View.VISIBLE else View.INVISIBLE
    val childCount = dotsLayout.childCount
    for (i in 0 until childCount) {
        // For example, at index 1 of 3 the alphas are 0.35, 1.0 and 0.35.
        dotsLayout.getChildAt(i)?.alpha = if (i == state.element) 1.0f else 0.35f
    }
}
