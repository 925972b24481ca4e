/*
 * Checks the product detail screen for each of the three source platforms, and the buy flow that
 * asks for login first and then opens the link the backend returns. The open helper runs the same
 * platform search the list uses and takes the first product of the answer. It passes that product
 * with the platform number as the good_bean and from_type extras, so each detail starts as its
 * list would start it. The picture-less case edits the server's products array in place and puts
 * every element back in a finally block, so later tests see full products again.
 */
package com.telvinor.hb.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.telvinor.hb.AppTest;
import com.telvinor.hb.R;
import com.telvinor.hb.model.ProductModel;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.LoginEvent;
import com.telvinor.hb.task.Task;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;

public class HongBaoDetailActivityTest extends AppTest {

    /** The detail of 加厚抽纸 as its list opens it: from 1 京东, 2 淘宝, 3 拼多多. */
    private static HongBaoDetailActivity open(int from) throws Exception {
        ApiService api = Task.create(ApiService.class);
        // from picks the search call: 1 is jdSearch, 2 is tbSearch, and any other value is
        // pddSearch, so a number outside 1 to 3 still opens the third platform's product.
        Call<ProductModel> c = from == 1 ? api.jdSearch("", "抽纸") : from == 2 ? api.tbSearch("", "抽纸") : api.pddSearch("", "抽纸");
        // execute runs the call synchronously on the test thread, and body and the goods list are
        // read without checks, so a failed search ends the test with an exception instead of
        // opening an empty detail.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HongBaoDetailActivity.class)
                .putExtra("good_bean", c.execute().body().getGoodsList().get(0)).putExtra("from_type", from);
        return start(HongBaoDetailActivity.class, intent);
    }

    private static String text(HongBaoDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheProductOfEachPlatform() throws Exception {
        // Sales counts are the only per-platform difference among these fields; index from - 1
        // maps platform 1 to the first entry.
        String[] sold = {"已售1390", "已售1443", "已售1496"};
        int[] icons = {R.mipmap.jd_small_icon, R.mipmap.tb_small_icon, R.mipmap.pdd_smal_icon};
        for (int from = 1; from <= 3; from++) {
            HongBaoDetailActivity a = open(from);
            // The name is filled only after the detail's own load ends, so each assertion waits
            // for non-empty text first.
            waitFor(() -> text(a, R.id.tv_pro_name).length() > 0);
            assertEquals("      加厚抽纸30包整箱", text(a, R.id.tv_pro_name));
            assertEquals("29.90", text(a, R.id.tv_product_price));
            assertEquals("原价 ¥ 39.90", text(a, R.id.tv_origin_price));
            assertEquals(sold[from - 1], text(a, R.id.tv_pro_sale));
            assertEquals("10元优惠券", text(a, R.id.tv_quan_value));
            // Only platforms 1 and 2 carry the promotion line; for platform 3 the view must be
            // empty.
            assertEquals(from < 3 ? "原生木浆 4层加厚" : "", text(a, R.id.tv_tuiguang));
            // The drawable shadow records the resource it was created from, so the platform icon
            // is compared by resource id rather than by pixels.
            assertEquals(icons[from - 1], shadowOf(((ImageView) a.findViewById(R.id.iv_app_from)).getDrawable()).getCreatedFromResId());
            // Each platform's product gives two banner pages and two children in the content
            // column.
            assertEquals(2, ((Banner) a.findViewById(R.id.banner)).getRealCount());
            assertEquals(2, ((LinearLayout) a.findViewById(R.id.ll_content)).getChildCount());
        }

        // a detail that comes without its pictures
        JsonArray products = server.data().getAsJsonArray("products"), kept = products.deepCopy();
        // kept is a deep copy taken before the edit. All three picture keys are removed from every
        // product, so each platform's detail arrives without pictures whichever key it reads.
        for (JsonElement p : products) {
            p.getAsJsonObject().remove("imgList");
            p.getAsJsonObject().remove("imageGallery");
            p.getAsJsonObject().remove("goodsGalleryUrls");
        }
        try {
            for (int from = 1; from <= 3; from++) {
                HongBaoDetailActivity a = open(from);
                waitFor(() -> text(a, R.id.tv_pro_name).length() > 0);
                // Without pictures the content column has no children at all.
                assertEquals(0, ((LinearLayout) a.findViewById(R.id.ll_content)).getChildCount());
            }
        } finally {
            // set by index replaces each edited object with its saved copy; the array keeps its
            // size during the edit, so indices still match.
            for (int i = 0; i < kept.size(); i++) products.set(i, kept.get(i));
        }
    }

    @Test
    public void buyOpensTheLinkTheBackendAnswers() throws Exception {
        HongBaoDetailActivity a = open(1);
        // With nobody logged in, buy opens the login screen instead of a link.
        a.findViewById(R.id.tv_buy).performClick();
        waitForStart(a, LoginActivity.class);

        // logged in meanwhile: the login screens save the user and post LOGIN; the open detail then buys with the new token
        String uid = login("13900011017").getUser().getId();
        // Posting LOGIN directly is how the already open detail learns of the user that login
        // saved.
        EventBus.getDefault().post(new LoginEvent(LoginEvent.Type.LOGIN_VALUE));
        // Every expected link ends with the logged-in user's id as its last parameter; the third
        // one uses a custom scheme instead of https.
        String[] links = {"https://u.jd.example/item/jd1002?uid=" + uid,
                "https://uland.taobao.example/coupon/edetail?itemId=tb2002&relationId=" + uid,
                "pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id=pdd3002&custom_parameters=" + uid};
        for (int from = 1; from <= 3; from++) {
            // Platform 1 reuses the detail that waited for login; platforms 2 and 3 open fresh
            // details.
            HongBaoDetailActivity d = from == 1 ? a : open(from);
            // Platform 2 buys through ll_lingqu_hb, the others through tv_buy.
            d.findViewById(from == 2 ? R.id.ll_lingqu_hb : R.id.tv_buy).performClick();
            Intent[] i = new Intent[1];
            // The one-slot array keeps the first intent found: once next returns one, later polls
            // stop calling next and so do not skip past it.
            waitFor(() -> i[0] != null || (i[0] = next(d)) != null);
            assertEquals(Intent.ACTION_VIEW, i[0].getAction());
            assertEquals(links[from - 1], i[0].getDataString());
        }
    }
}
