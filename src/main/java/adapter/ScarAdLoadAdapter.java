/*
 * Creates ad loaders for full-screen, banner and overlay requests, all sharing one AdConfig built
 * from the ad unit id, and starts each load from a Runnable passed to l_2.a. Full-screen and
 * overlay loaders are put into b under adParams.getKey() once their load reports onAdLoaded, while
 * banner loaders are not stored. Every loader also receives the inherited d and the caller's
 * listener.
 */
package adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.i_2;
import com.unity3d.scar.adapter.common.k_2;
import com.unity3d.scar.adapter.common.l_2;
import com.unity3d.scar.adapter.common.m_2;

import adunit.AdUnitInfo;

import adcore.AdLoadListener;
import adcore.AdRequestParams;

import adconfig.AdConfig;

import adloaders.BannerAdLoader;
import adloaders.FullScreenAdLoader;
import adloaders.OverlayAdLoader;

import adreader.AdConfigReader;

public class ScarAdLoadAdapter extends k_2
{
    /**
     * Created once in the constructor and shared by the reader in a and by every loader this
     * adapter builds.
     */
    private AdConfig config;

    public ScarAdLoadAdapter (final d_2<m_2> adapterNotifier, String adUnitId)
    {
        super(adapterNotifier);
        config = new AdConfig(new AdUnitInfo(adUnitId));
        a = new AdConfigReader(config);
    }

    @Override
    public void d(final Context context,final AdRequestParams adParams, final i_2 listener) {
        final FullScreenAdLoader adLoader = new FullScreenAdLoader(context, config, adParams, d, listener);
        l_2.a(new Runnable() {
            @Override
            public void run() {
                adLoader.load(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // Putting the loader in b only inside onAdLoaded means a load that never
                        // succeeds leaves no entry for its key.
                        ScarAdLoadAdapter.this.b.put(adParams.getKey(), adLoader);
                    }
                });
            }
        });
    }

    @Override
    public void e(final Context context,final RelativeLayout bannerView,final AdRequestParams adParams, final int bannerWidth, final int bannerHeight, final g_2 listener) {

        final BannerAdLoader adLoader = new BannerAdLoader(context, bannerView, config, adParams, bannerWidth, bannerHeight, d, listener);
        l_2.a(new Runnable() {
            @Override
            public void run() {
                // With a null load listener, banner loaders never reach b, so outcomes are left to
                // the g_2 listener passed to the constructor.
                adLoader.load(null);
            }
        });
    }

    @Override
    public void f(final Context context,final AdRequestParams adParams, final h_2 listener) {
        final OverlayAdLoader adLoader = new OverlayAdLoader(context, config, adParams, d, listener);
        l_2.a(new Runnable() {
            @Override
            public void run() {
                adLoader.load(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        ScarAdLoadAdapter.this.b.put(adParams.getKey(), adLoader);
                    }
                });
            }
        });
    }
}
