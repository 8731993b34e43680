/*
 * Shows a vertical list of image sets passed in through the fragment's arguments and lets the user
 * pick from them. initView reads a serialized ad list and a banner-mode flag. initAdapter turns
 * each ad entry into a GeneralMaterailBanner that holds its images, and hands those rows to
 * AdapterGeneralMaterial. A tap flips the row's selected flag and posts an AddGeneralMaterialEvent
 * on the default EventBus, carrying the images and the mode flag. initAdapter uses mRecycler and
 * mFromBanner, so it must run after initView has set them.
 */
package net.ixvitro.yzt.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.base.FragmentBaseBusiness;
import net.ixvitro.yzt.ui.home.adapter.AdapterGeneralMaterial;
import net.ixvitro.yzt.ui.mine.bean.AddGeneralMaterialEvent;
import net.ixvitro.yzt.ui.mine.bean.GeneralMaterailBanner;
import net.ixvitro.yzt.ui.mine.bean.GeneralMaterial;

import org.greenrobot.eventbus.EventBus;

public class FragmentGeneralMaterial extends FragmentBaseBusiness {

    /**
     * Bundle key under which callers of create() store the serializable ad list that initView
     * reads back.
     */
    public static final String COMMON_KEY = "common_key";
    private RecyclerView mRecycler;
    private ArrayList<GeneralMaterial.GeneralAdListBean> mAdList;
    private AdapterGeneralMaterial mAdapter;
    /**
     * Row models built by fetchBanners and passed to the adapter's setList. The click listener
     * indexes this list by adapter position, so its order must match the rows the adapter shows.
     */
    private List<GeneralMaterailBanner> mBanners;
    /**
     * Read from the "fromBanner" argument; Bundle.getBoolean yields false when the key is absent.
     * It chooses both the adapter's mode and single-select versus multi-select in the click
     * listener.
     */
    private boolean mFromBanner;

    @Override
    public void initView(Bundle extras) {
        mRecycler = findView(R.id.recycler);
        if (extras != null) {
            // The list and the fromBanner flag come from the arguments that create() set. With no
            // arguments the list stays null and fetchBanners returns an empty list.
            mAdList = (ArrayList<GeneralMaterial.GeneralAdListBean>) extras.getSerializable(COMMON_KEY);
            mFromBanner = extras.getBoolean("fromBanner");
        }
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_general_material;
    }

    /**
     * Attaches the bundle as arguments only when it is non-null. Callers put the list under
     * COMMON_KEY and the boolean under "fromBanner".
     */
    public static FragmentGeneralMaterial create(Bundle bundle) {
        FragmentGeneralMaterial fragment = new FragmentGeneralMaterial();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void initAdapter() {
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new AdapterGeneralMaterial(getActivity(), mFromBanner);
        mBanners = fetchBanners();
        mAdapter.setList(mBanners);
        mRecycler.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((view, position) -> {
            // A tap toggles the item. Tapping a selected item unselects it; in banner mode no event
            // is posted for that.
            mBanners.get(position).selected = !mBanners.get(position).selected;
            // Banner mode is single-select: selecting one row clears every other row's flag, and
            // the full refresh redraws the row that lost its mark. For example, with rows 0 to 2
            // and row 1 selected, tapping row 2 sets row 2, clears row 1 and posts row 2's images.
            if (mFromBanner) {
                if (mBanners.get(position).selected) {
                    for (GeneralMaterailBanner banner : mBanners) {
                        if (banner != mBanners.get(position)) {
                            banner.selected = false;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    //这个是通用素材中
                    AddGeneralMaterialEvent event = new AddGeneralMaterialEvent();
                    event.img = mBanners.get(position).imgs;
                    event.fromBanner = mFromBanner;
                    EventBus.getDefault().post(event);
                }

            } else {
                // Outside banner mode several items can stay selected together, and each tap posts
                // its own event, which adds the image or drops it again.
                mAdapter.notifyDataSetChanged();
                //这个是通用素材中
                AddGeneralMaterialEvent event = new AddGeneralMaterialEvent();
                event.img = mBanners.get(position).imgs;
                event.fromBanner = mFromBanner;
                EventBus.getDefault().post(event);

            }


        });
    }

    /**
     * Builds one row per ad entry in the same order as mAdList, copying only its images reference,
     * so adapter position n maps to ad entry n.
     */
    private List<GeneralMaterailBanner> fetchBanners() {
        List<GeneralMaterailBanner> banners = new ArrayList<>();
        if (mAdList != null) {
            for (GeneralMaterial.GeneralAdListBean generalAdListBean :
                    mAdList) {
                GeneralMaterailBanner banner = new GeneralMaterailBanner();
                banner.imgs = generalAdListBean.getImages();
                banners.add(banner);
            }
        }
        return banners;
    }
}
