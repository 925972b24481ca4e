/*
 * Builds and drives the home screen: initData wires a category tab strip, a one-image banner, a
 * two-page menu pager, a movie strip, a two-column shop grid and a product list, then loads remote
 * config and the device location. Each network call goes through Task and a Callback, which fills
 * a view or an adapter when it succeeds. The field currrentFrom (1, 2 or 3) is shared state: it
 * picks which product list startRequest loads, which selector is highlighted, which category table
 * a tab maps to, and which source is passed to product detail. Location flows from the permission
 * check to setMap, which writes the city into PrefsUtils, and then to getCityList, which reads it
 * back to set cityId for movie details. homeConfigModel, loaded at start and again on login,
 * supplies the URLs for three menu entries, and every click routed through onClick first requires
 * a logged-in user.
 */
package com.telvinor.hb.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvinor.hb.Constants;
import com.telvinor.hb.R;
import com.telvinor.hb.base.AbsRecyclerViewAdapter;
import com.telvinor.hb.base.BaseFragment;
import com.telvinor.hb.model.ArriveModel;
import com.telvinor.hb.model.CityModel;
import com.telvinor.hb.model.ElmLinkModel;
import com.telvinor.hb.model.FilmListModel;
import com.telvinor.hb.model.HomeConfigModel;
import com.telvinor.hb.model.ProductModel;
import com.telvinor.hb.model.TagBean;
import com.telvinor.hb.model.UserManager;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.Callback;
import com.telvinor.hb.task.LoginEvent;
import com.telvinor.hb.task.Task;
import com.telvinor.hb.ui.MainActivity;
import com.telvinor.hb.ui.activity.ArriveDetailActivity;
import com.telvinor.hb.ui.activity.EmlDetailActivity;
import com.telvinor.hb.ui.activity.HaibaoActivity;
import com.telvinor.hb.ui.activity.HongBaoDetailActivity;
import com.telvinor.hb.ui.activity.HongbaoSearchActivity;
import com.telvinor.hb.ui.activity.LoginActivity;
import com.telvinor.hb.ui.activity.MTDetailActivity;
import com.telvinor.hb.ui.activity.MovieDetailActivity;
import com.telvinor.hb.ui.activity.Pinage19Activity;
import com.telvinor.hb.ui.adapter.HomeArriveAdapter;
import com.telvinor.hb.ui.adapter.HomeHBAdapter;
import com.telvinor.hb.util.AMapLocationUtil;
import com.telvinor.hb.util.DateUtils;
import com.telvinor.hb.util.ElmUtils;
import com.telvinor.hb.util.GlideRoundTransform;
import com.telvinor.hb.util.Log;
import com.telvinor.hb.util.PrefsUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.valdanor.duoduojinbao.JinbaoUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager viewpager;
    private TabLayout tags_layout;

    private Banner banner;

    private View view_index1;
    private View view_index2;

    private TextView tv_movie_total;

    private RecyclerView recyclerview_arrive;


    private TextView tv_taobao;
    private TextView tv_pxx;
    private TextView tv_jd;
    /**
     * Product source selector: 1 loads JDProductList, 2 loads TbProductList, and any other value
     * loads PddProductList. Each product callback compares it with its own number to drop late
     * results. It stays 0 until initHongbaoData calls startRequest(1).
     */
    private int currrentFrom;
    private RecyclerView recyclerview_hb;

    private LinearLayout ll_movies;
    private RxPermissions rxPermissions;

    /**
     * Stays null until getCityList finds a city whose name occurs in the stored location. It is
     * read when a movie is tapped, so a tap before the city resolves passes null to
     * MovieDetailActivity.
     */
    private String cityId;
    private HomeArriveAdapter arriveAdapter;
    private HomeHBAdapter hbAdapter;
    /**
     * Null until getConfigIndex succeeds. The three config-backed cases in onClick return early
     * while it or its menu is null.
     */
    private HomeConfigModel homeConfigModel;


    @Override
    protected int getContentView() {
        return R.layout.fragment_home;
    }

    /**
     * The order of lookups matters: each view must be found before the init call that uses it, and
     * view_index1/2 are only touched later, when a menu page changes.
     */
    @Override
    protected void initData(View rootView) {
        setTitleBar(rootView);
        tags_layout = rootView.findViewById(R.id.tabLayout);
        tagview();
        banner = rootView.findViewById(R.id.banner);
        initBannerView();

        viewpager = rootView.findViewById(R.id.viewpager);
        initMenuView();
        view_index1 = rootView.findViewById(R.id.view_index1);
        view_index2 = rootView.findViewById(R.id.view_index2);

        tv_movie_total = rootView.findViewById(R.id.tv_movie_total);
        ll_movies = rootView.findViewById(R.id.ll_movies);
        initMovieView();

        recyclerview_arrive = rootView.findViewById(R.id.recyclerview_arrive);
        initArriveData();

        tv_taobao = rootView.findViewById(R.id.tv_taobao);
        tv_pxx = rootView.findViewById(R.id.tv_pxx);
        tv_jd = rootView.findViewById(R.id.tv_jd);
        recyclerview_hb = rootView.findViewById(R.id.recyclerview_hb);
        // initHongbaoData calls startRequest(1), which runs switchButton on tv_jd, tv_taobao and
        // tv_pxx, so those three lookups must come before it.
        initHongbaoData();


        // initListener registers tv_movie_total directly, so it relies on the lookup made above.
        initListener(rootView);
        initConfigData();
        initLocation();
    }

    protected void initListener(View rootView) {
        rootView.findViewById(R.id.tv_home_search).setOnClickListener(this);
        rootView.findViewById(R.id.tv_elm_check).setOnClickListener(this);
        rootView.findViewById(R.id.tv_elm_check1).setOnClickListener(this);
        rootView.findViewById(R.id.tv_mt_check).setOnClickListener(this);
        rootView.findViewById(R.id.tv_arrive_btn).setOnClickListener(this);
        rootView.findViewById(R.id.ll_taobao).setOnClickListener(this);
        rootView.findViewById(R.id.ll_pxx).setOnClickListener(this);
        rootView.findViewById(R.id.ll_jd).setOnClickListener(this);
        rootView.findViewById(R.id.iv_ad).setOnClickListener(this);
        tv_movie_total.setOnClickListener(this);
    }

    /**
     * Parses the inline JSON into TagBean entries and adds one tab per entry, using only each
     * title. When a tab is selected, its position indexes Constants.tabTypePDD when currrentFrom
     * is 3 and Constants.tabTypeTBorJD otherwise. Both arrays therefore need at least as many
     * entries as there are tabs, which is nine.
     */
    private void tagview() {
        String tag = "[{\n" +
                "\t\t\"title\": \"精选\",\n" +
                "\t\t\"type\": \"\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"title\": \"母婴\",\n" +
                "\t\t\"type\": \"1\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"title\": \"百货\",\n" +
                "\t\t\"type\": \"8\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"title\": \"美食\",\n" +
                "\t\t\"type\": \"2\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"title\": \"女装\",\n" +
                "\t\t\"type\": \"3\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"title\": \"美妆\",\n" +
                "\t\t\"type\": \"4\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"title\": \"鞋包\",\n" +
                "\t\t\"type\": \"7\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"title\": \"男装\",\n" +
                "\t\t\"type\": \"5\"\n" +
                "\t},\n" +
                "\t{\n" +
                "\t\t\"title\": \"数码\",\n" +
                "\t\t\"type\": \"9\"\n" +
                "\t}\n" +
                "]";

        List<TagBean> homeTagList = new Gson().fromJson(tag, new TypeToken<ArrayList<TagBean>>() {
        }.getType());
        // Tabs are added in JSON order, so a tab's position equals its index in homeTagList and in
        // the Constants arrays.
        for (int i = 0; i < homeTagList.size(); i++) {
            tags_layout.addTab(tags_layout.newTab().setText(homeTagList.get(i).getTitle()));
        }

        // The listener is added after the tabs. TabLayout selects the first tab it receives on its
        // own, so that first selection never reaches onTabSelected and causes no navigation.
        tags_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                MainActivity activity = (MainActivity) getActivity();
                String cid = "";
                // Example: if currrentFrom is 3 and the third tab is tapped, position 2 picks
                // Constants.tabTypePDD[2]. With currrentFrom 1 or 2, the same tab picks
                // Constants.tabTypeTBorJD[2].
                if (currrentFrom == 3) {
                    cid = Constants.tabTypePDD[tab.getPosition()];
                } else {
                    cid = Constants.tabTypeTBorJD[tab.getPosition()];
                }
                // Passes menu index 2, the current source and the category id to MainActivity. The
                // product selector clicks in onClick use the same menu index 2.
                activity.switchFragmentMenu(2, currrentFrom, cid);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab does nothing, so tapping the tab that is already
            // selected does not navigate.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


    }


    /**
     * The banner holds a single image URL. Each bind loads it with Glide using a RoundedCorners
     * transform of radius 10. addBannerLifecycleObserver(this) ties the banner to this fragment's
     * lifecycle, and a CircleIndicator shows the page dots.
     */
    private void initBannerView() {
        List<String> datas = new ArrayList<>();
        datas.add("https://cdn.images.example/pic-go/chwlgyydsq20210318.png");
        banner.setAdapter(new BannerImageAdapter<String>(datas) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                //图片加载自己实现
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(holder.itemView)
                        .load(data)
                        .apply(options)
                        .into(holder.imageView);
            }
        }).addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(getActivity()));
    }

    /**
     * Pages over a fixed list of prebuilt views, and each view serves as its own page key.
     * instantiateItem attaches the stored view and destroyItem detaches that same instance. A view
     * can have only one parent, so this depends on ViewPager destroying a page before it
     * instantiates it again.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView(mListViews.get(position));
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // The view is inserted at index 0 of the container and returned as the key that
            // isViewFromObject compares by identity.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


    /**
     * Inflates the two menu pages and points all their entries at this fragment's onClick. The
     * page listener then keeps the two indicator views in step with the page shown.
     */
    private void initMenuView() {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v1 = inflater.inflate(R.layout.layout_menu1, null);
        v1.findViewById(R.id.tv_elm).setOnClickListener(this);
        v1.findViewById(R.id.tv_mt).setOnClickListener(this);
        v1.findViewById(R.id.tv_chwl).setOnClickListener(this);
        v1.findViewById(R.id.tv_baoyou).setOnClickListener(this);
        v1.findViewById(R.id.tv_hfcz).setOnClickListener(this);
        v1.findViewById(R.id.tv_movie).setOnClickListener(this);
        v1.findViewById(R.id.tv_mtyx).setOnClickListener(this);
        v1.findViewById(R.id.tv_train).setOnClickListener(this);
        v1.findViewById(R.id.tv_didi).setOnClickListener(this);
        v1.findViewById(R.id.tv_share).setOnClickListener(this);
        v1.findViewById(R.id.tv_zhoumo).setOnClickListener(this);

        View v2 = inflater.inflate(R.layout.layout_menu2, null);
        v2.findViewById(R.id.tv_mt_shangchao).setOnClickListener(this);
        v2.findViewById(R.id.tv_elm_guoshu).setOnClickListener(this);
        v2.findViewById(R.id.tv_tb_app).setOnClickListener(this);
        v2.findViewById(R.id.tv_pxx_app).setOnClickListener(this);
        v2.findViewById(R.id.tv_jd_app).setOnClickListener(this);


        List<View> viewList = new ArrayList<>();
        viewList.add(v1);
        viewList.add(v2);
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(viewList);
        // The adapter holds exactly two pages, v1 and v2, and onPageSelected below assumes
        // positions 0 and 1.
        viewpager.setAdapter(adapter);//设置页卡适配器
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                view_index1.setBackgroundResource(R.drawable.bg_banner_gray_radius);
                view_index2.setBackgroundResource(R.drawable.bg_banner_gray_radius);
                if (position == 0) {
                    view_index1.setBackgroundResource(R.drawable.bg_banner_tran_radius);
                } else if (position == 1) {
                    view_index2.setBackgroundResource(R.drawable.bg_banner_tran_radius);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Requests the film list and, on success, sets the total label and rebuilds ll_movies with one
     * inflated item per film. Failures are ignored, which leaves the strip as it was.
     */
    private void initMovieView() {
        Task.create(ApiService.class).filmList(access_token, "100124", 100, 0).enqueue(new Callback<FilmListModel>() {
            @Override
            public void onSuccess(FilmListModel result) {
                // A null getActivity means the fragment is no longer attached, so there is no
                // context to inflate views or run Glide with.
                if (result == null || getActivity() == null) return;
                List<FilmListModel.DataBean> filmList = result.getData();
                if (filmList == null) return;
                tv_movie_total.setText("全部" + result.getTotal() + "部");
                // Old items are cleared first, so calling this method again replaces the strip
                // instead of adding to it.
                ll_movies.removeAllViews();
                for (FilmListModel.DataBean film : filmList) {
                    View view = View.inflate(getActivity(), R.layout.layout_home_movie_item, null);
                    ll_movies.addView(view);
                    ImageView iv_movie_bg = view.findViewById(R.id.iv_movie_bg);
                    TextView tv_movie_name = view.findViewById(R.id.tv_movie_name);
                    TextView tv_movie_buy = view.findViewById(R.id.tv_movie_buy);

                    RequestOptions options = new RequestOptions().transform(new GlideRoundTransform(getActivity()));
                    Glide.with(getActivity()).load(film.getPic()).apply(options).into(iv_movie_bg);
                    tv_movie_name.setText(film.getName());
                    Date nowTime = new Date();
                    Date publish_time = DateUtils.parseServerTime(film.getPublish_date(), null);
                    // A film whose publish date is before the current time gets the buy label with
                    // the main-color background; any other film gets the presale label with the
                    // blue background. Example: a film published yesterday takes the first branch,
                    // and one published next week takes the second.
                    if (publish_time.before(nowTime)) {
                        tv_movie_buy.setText("购票");
                        tv_movie_buy.setBackgroundResource(R.drawable.btn_sloid_main);
                    } else {
                        tv_movie_buy.setText("预售");
                        tv_movie_buy.setBackgroundResource(R.drawable.btn_sloid_blue);
                    }
                    // The lambda captures the film but reads cityId when it is clicked, so a city
                    // that resolves after binding is still used.
                    view.setOnClickListener(v -> {
                        MovieDetailActivity.startActivity(getActivity(), cityId, film.getFilm_id() + "");
                    });

                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Sets up a two-column grid for the shop items, loads them from mtIndexShops, and opens a
     * shop's detail page by its shop id when an item is tapped.
     */
    private void initArriveData() {
        // Items at even positions sit in the left column and get a right inset of size_5. Items at
        // odd positions sit in the right column and get a left inset of size_5. Every item gets a
        // bottom inset of view_padding2. Example: positions 2 and 3 share a row with a 2 × size_5
        // gap between them.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // RecyclerView clears the rect before calling each decoration, so the side that is
                // not set stays 0. The bottom set here is always overwritten by the branch below.
                outRect.top = 0;
                outRect.bottom = 0;
                int position = parent.getChildLayoutPosition(view);
                if (position % 2 == 0) {
                    outRect.right = (int) getResources().getDimension(R.dimen.size_5);
                    outRect.bottom = (int) getResources().getDimension(R.dimen.view_padding2);
                } else {
                    outRect.left = (int) getResources().getDimension(R.dimen.size_5);
                    outRect.bottom = (int) getResources().getDimension(R.dimen.view_padding2);
                }
            }

        };
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerview_arrive.addItemDecoration(itemDecoration);
        recyclerview_arrive.setHasFixedSize(true);
        recyclerview_arrive.setItemAnimator(null);
        recyclerview_arrive.setLayoutManager(gridLayoutManager);
        recyclerview_arrive.setAdapter(arriveAdapter = new HomeArriveAdapter(recyclerview_arrive));

        // The adapter already exists at this point, so the callback can fill it whenever the
        // response arrives.
        Task.create(ApiService.class).mtIndexShops(access_token).enqueue(new Callback<ArriveModel>() {
            @Override
            public void onSuccess(ArriveModel result) {
                if (result == null) return;
                List<ArriveModel.ContentBean> contents = result.getContent();
                if (contents == null) return;
                arriveAdapter.setHomeArriveContent(contents);
            }

            @Override
            public void onFailure(String msg) {
                Log.D(msg);
            }
        });
        // The click listener is set after the request is enqueued. This is fine because the
        // response is handled later through the callback.
        arriveAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // The position indexes the list the adapter last received, so it matches what the
                // adapter shows.
                ArriveModel.ContentBean contentBean = arriveAdapter.getHomeArriveContent().get(position);
                ArriveDetailActivity.startActivity(getActivity(), contentBean.getShopInfo().getShopId());
            }
        });

    }

    // recyclerview_hb
    private void initHongbaoData() {
        // Creates a vertical product list, loads source 1 through startRequest, and on a tap opens
        // product detail with the tapped item and the current currrentFrom.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerview_hb.setHasFixedSize(true);
        recyclerview_hb.setItemAnimator(null);
        recyclerview_hb.setLayoutManager(linearLayoutManager);
        recyclerview_hb.setAdapter(hbAdapter = new HomeHBAdapter(recyclerview_hb));
        startRequest(1);
        // switchButton inside startRequest(1) has already selected tv_jd, so this line repeats
        // that state.
        tv_jd.setSelected(true);
        hbAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // currrentFrom is read when the item is tapped, which matches the source that last
                // filled the adapter once the stale-result checks below have run.
                ProductModel.GoodsListBean goodsListBean = hbAdapter.getGoodList().get(position);
                HongBaoDetailActivity.startActivity(getActivity(), goodsListBean, currrentFrom);
            }
        });

    }

    /**
     * Saves the source, updates the selector highlight, then starts that source's request.
     * Example: startRequest(3) highlights tv_pxx and calls PddProductList, and any value other
     * than 1 or 2 also ends in PddProductList.
     */
    public void startRequest(int from) {
        this.currrentFrom = from;
        switchButton();
        if (from == 1) {
            JDProductList();
        } else if (from == 2) {
            TbProductList();
        } else {
            PddProductList();
        }
    }


    //获取京东商品
    private void JDProductList() {
        Task.create(ApiService.class).JDProductList(access_token, null).enqueue(new Callback<ProductModel>() {
            @Override
            public void onSuccess(ProductModel result) {
                // A result is applied only if source 1 is still current. Example: tap ll_jd and
                // then ll_taobao before the JD response comes back; currrentFrom is then 2, so
                // that response is dropped and cannot overwrite the newer list.
                if (result == null || currrentFrom != 1) return;
                List<ProductModel.GoodsListBean> contents = result.getGoodsList();
                if (contents == null) return;
                // The second argument tells the adapter which source the goods came from.
                hbAdapter.setHbContent(contents, 1);
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }


    //获取淘宝商品
    private void TbProductList() {
        Task.create(ApiService.class).TbProductList(access_token, null).enqueue(new Callback<ProductModel>() {
            @Override
            public void onSuccess(ProductModel result) {
                // Same stale-result check as the other sources: this result is kept only while
                // currrentFrom is still 2.
                if (result == null || currrentFrom != 2) return;
                List<ProductModel.GoodsListBean> contents = result.getGoodsList();
                if (contents == null) return;
                hbAdapter.setHbContent(contents, 2);

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    //获取拼多多商品
    private void PddProductList() {
        Task.create(ApiService.class).PddProductList(access_token, null).enqueue(new Callback<ProductModel>() {
            @Override
            public void onSuccess(ProductModel result) {
                // Same stale-result check as the other sources: this result is kept only while
                // currrentFrom is still 3.
                if (result == null || currrentFrom != 3) return;
                List<ProductModel.GoodsListBean> contents = result.getGoodsList();
                if (contents == null) return;
                hbAdapter.setHbContent(contents, 3);
            }

            @Override
            public void onFailure(String msg) {
                Log.D(msg);
            }
        });
    }


    /**
     * Fetches the home config. On success it replaces homeConfigModel with the result, which may
     * be null; on failure it only shows the message as a toast.
     */
    private void initConfigData() {
        Task.create(ApiService.class).getConfigIndex(access_token).enqueue(new Callback<HomeConfigModel>() {
            @Override
            public void onSuccess(HomeConfigModel result) {
                homeConfigModel = result;
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);

            }
        });

    }

    /**
     * An EventBus subscriber that runs on the main thread. Only a LoginEvent of type LOGIN_VALUE
     * reloads the config, so data tied to the logged-in account is fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginEvent(LoginEvent event) {
        if (event.type == LoginEvent.Type.LOGIN_VALUE) {
            initConfigData();
        }
    }


    @Override
    public void onClick(View v) {
        MainActivity activity = (MainActivity) getActivity();
        // The login check comes before the switch, so every id handled here opens the login screen
        // instead while the user is logged out.
        if (!UserManager.getInstance().isLogin()) {
            LoginActivity.startActivity(activity);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_elm:
            case R.id.tv_elm_check:
                EmlDetailActivity.startActivity(getActivity(), 0);
                break;
            case R.id.tv_elm_guoshu:
                EmlDetailActivity.startActivity(getActivity(), 1);
                break;
            case R.id.tv_arrive_btn:
            case R.id.tv_chwl:
            case R.id.iv_ad:
                activity.switchFragmentMenu(3, 0, null);
                break;
            case R.id.tv_hfcz:
                // Config-backed entries need both the config and its menu. If either is missing,
                // the tap returns silently.
                if (homeConfigModel == null) return;
                HomeConfigModel.MenuBean menu = homeConfigModel.getMenu();
                if (menu == null) return;
                JinbaoUtil.openPdd(menu.getHuafei_url());
                break;
            case R.id.tv_mt:
            case R.id.tv_mt_check:
                MTDetailActivity.startActivity(getActivity(), 0);
                break;
            case R.id.tv_train:
                if (homeConfigModel == null) return;
                HomeConfigModel.MenuBean menu1 = homeConfigModel.getMenu();
                if (menu1 == null) return;
                JinbaoUtil.openPdd(menu1.getHuochepiao_url());
                break;
            case R.id.tv_movie:
            case R.id.tv_movie_total:
                activity.switchFragmentMenu(1, 0, null);
                break;
            // startRequest runs first so that currrentFrom is already the new source when it is
            // passed to switchFragmentMenu.
            case R.id.ll_taobao:
                startRequest(2);
                activity.switchFragmentMenu(2, currrentFrom, null);
                break;
            case R.id.ll_pxx:
                startRequest(3);
                activity.switchFragmentMenu(2, currrentFrom, null);
                break;
            case R.id.ll_jd:
                startRequest(1);
                activity.switchFragmentMenu(2, currrentFrom, null);
                break;
            case R.id.tv_baoyou:
                Pinage19Activity.startActivity(getActivity(), 2);
                break;
            case R.id.tv_share:
                HaibaoActivity.startACtivity(getActivity());
                break;
            case R.id.tv_home_search:
                HongbaoSearchActivity.startActivity(getActivity(), 1);
                break;
            case R.id.tv_mtyx:
                MTDetailActivity.startActivity(getActivity(), 1);
                break;
            case R.id.tv_mt_shangchao:
                MTDetailActivity.startActivity(getActivity(), 2);
                break;
            case R.id.tv_zhoumo:
                if (homeConfigModel == null) return;
                HomeConfigModel.MenuBean menu2 = homeConfigModel.getMenu();
                if (menu2 == null) return;
                // Any exception from parsing the URL or starting the activity, for example when no
                // app can handle the URI, is printed instead of crashing the screen.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(menu2.getZhoumo_url()));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // These three menu entries pass a fixed source to MainActivity without calling
            // startRequest, so the home list and its highlight do not change.
            case R.id.tv_jd_app:
                activity.switchFragmentMenu(2, 1, null);
                break;
            case R.id.tv_tb_app:
                activity.switchFragmentMenu(2, 2, null);
                break;
            case R.id.tv_pxx_app:
                activity.switchFragmentMenu(2, 3, null);
                break;
            case R.id.tv_didi:
                break;
            // This entry first fetches a link from the server and only opens it once the response
            // arrives, in getElmeLinkV2.
            case R.id.tv_elm_check1:
                getElmeLinkV2();
                break;
        }

    }

    /**
     * Highlights exactly one selector for values 1 to 3. For any other value, including the
     * initial 0, none is highlighted.
     */
    private void switchButton() {
        tv_jd.setSelected(currrentFrom == 1);
        tv_taobao.setSelected(currrentFrom == 2);
        tv_pxx.setSelected(currrentFrom == 3);

    }

    /**
     * If coarse location is already granted, setMap runs at once. Otherwise RxPermissions asks the
     * user, and setMap runs only when permission is granted. A denial or an error does nothing, so
     * cityId stays null.
     */
    private void initLocation() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            setMap();
        } else {
            rxPermissions = new RxPermissions(getActivity());
            rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean granted) {
                    // onNext reports whether the requested permission was granted, and only true
                    // continues to setMap.
                    if (granted) {
                        setMap();
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }

    }

    /**
     * Starts AMapLocationUtil and asks for one location. The result is saved to PrefsUtils, and
     * then the city list is fetched to resolve cityId. Location errors are ignored.
     */
    public void setMap() {
        AMapLocationUtil.init(getContext());
        AMapLocationUtil.getCurrentLocation(new AMapLocationUtil.MyLocationListener() {
            @Override
            public void result(AMapLocation location) {

                // The coordinates are stored as strings under the keys latitude and longitude.
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                PrefsUtils.write(getContext(), "latitude", String.valueOf(latitude));
                PrefsUtils.write(getContext(), "longitude", String.valueOf(longitude));
                String city = location.getCity();
                PrefsUtils.write(getContext(), "location", city);
                PrefsUtils.write(getContext(), "addressCode", location.getAdCode());
                // This call must come after the write under "location", because getCityList reads
                // that key back from PrefsUtils.
                getCityList();
            }

            @Override
            public void error(String msg) {

            }
        });

    }

    /**
     * Requests the link with the argument 1 and, when data is present, passes its short click URL
     * to ElmUtils to open.
     */
    private void getElmeLinkV2() {
        Task.create(ApiService.class).getElmeLinkV2(access_token, 1).enqueue(new Callback<ElmLinkModel>() {
            @Override
            public void onSuccess(ElmLinkModel result) {
                if (result == null) return;
                ElmLinkModel.DataBean data = result.getData();
                if (data == null) return;
                String link = data.getShort_click_url();
                ElmUtils.openElmApp(getActivity(), link);

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Loads the city list through Task.createMovie, not the Task.create factory used by the other
     * calls, and sets cityId from the entry that matches the stored location.
     */
    private void getCityList() {
        Task.createMovie(ApiService.class).getCityList(access_token, "100124").enqueue(new Callback<CityModel>() {
            @Override
            public void onSuccess(CityModel result) {
                if (result == null) return;
                List<CityModel.CityListBean> cityList = result.getCityList();
                if (cityList == null) return;
                // An empty default is used when no location was stored. With it, no city with a
                // non-empty name can match, and cityId stays as it was.
                String location = PrefsUtils.read(getActivity(), "location", "");
                for (CityModel.CityListBean city : cityList) {
                    // This is a substring test: the stored location only has to contain the city
                    // name. Example: a stored value "AB city" matches an entry named "AB". The
                    // loop does not break, so when several names match, the last one in the list
                    // wins.
                    if (location.indexOf(city.getCityName()) != -1) {
                        cityId = city.getCityId();
                    }

                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }


}
