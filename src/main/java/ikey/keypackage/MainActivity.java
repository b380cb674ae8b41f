/*
 * Shows the home screen: a header image, the locally stored tags, the mall list, the menu entries
 * to other screens, and logout. initData starts MyService and fires three requests without waiting
 * for them. Their replies arrive as events at getDevices, getInfo and getMall, which BaseActivity
 * registered before initData ran. getDevices makes the DeviceDao table match the server's list,
 * then redraws from it. onResume also redraws from the table, so the list is read again each time
 * the screen comes back to the front. Both lists use TextAdapter, which shows one string per row.
 */
package ikey.keypackage;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import ikey.keypackage.adapter.BaseRecyclerAdapter;
import ikey.keypackage.api.request.ContentRequest;
import ikey.keypackage.api.request.DeviceListRequest;
import ikey.keypackage.api.request.GetInfoRequest;
import ikey.keypackage.api.request.LogoutRequest;
import ikey.keypackage.api.request.MallClickRequest;
import ikey.keypackage.api.request.MallRequest;
import ikey.keypackage.api.response.DeviceListResponse;
import ikey.keypackage.api.response.GetInfoResponse;
import ikey.keypackage.api.response.MallResponse;
import ikey.keypackage.base.BaseActivity;
import ikey.keypackage.db.DeviceDao;
import ikey.keypackage.db.bean.DeviceBean;
import ikey.keypackage.event.NewsItem;
import ikey.keypackage.services.MyService;
import ikey.keypackage.ui.activity.AboutActivity;
import ikey.keypackage.ui.activity.FindActivity;
import ikey.keypackage.ui.activity.LoginActivity;
import ikey.keypackage.ui.activity.MsgBackActivity;
import ikey.keypackage.ui.activity.PersonInfoActivity;
import ikey.keypackage.ui.activity.ShareActivity;
import ikey.keypackage.ui.activity.TextContentActivity;
import ikey.keypackage.ui.activity.UpdateActivity;
import ikey.keypackage.util.AppSettings;
import ikey.keypackage.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页: the index image, the bound tags, the mall, and the way to every other screen.
 */
public class MainActivity extends BaseActivity {
    @BindView(R.id.index_img)
    ImageView indexImg;
    @BindView(R.id.device_list)
    RecyclerView deviceList;
    @BindView(R.id.mall_list)
    RecyclerView mallList;
    /**
     * The table of DeviceBean rows keyed by mac; created in initView and read on every redraw of
     * the tag list.
     */
    DeviceDao<DeviceBean> deviceDao;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Each list needs a layout manager before the adapters set later can lay out rows.
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        mallList.setLayoutManager(new LinearLayoutManager(this));
        deviceDao = DeviceDao.getInstance(DeviceBean.class);
    }

    @Override
    protected void initData() {
        setTitleText(getString(R.string.app_name));
        showAddButton();
        // The image path comes from AppSettings. The launch background shows while the image loads
        // and stays there if loading fails.
        Glide.with(this)
                .load("http://api.keyapp.example/" + AppSettings.getIndexImg())
                .placeholder(R.mipmap.bg_launch)
                .error(R.mipmap.bg_launch)
                .into(indexImg);
        // The service is started, not bound, so its life is not tied to this screen's.
        startService(new Intent(this, MyService.class));
        // Each request's reply comes back as a DeviceListResponse, GetInfoResponse or MallResponse
        // event to the matching subscriber below.
        new DeviceListRequest().execute();
        new GetInfoRequest().execute();
        new MallRequest().execute();
    }

    @Override
    protected void onResume() {
        // The tag list is redrawn from the table here, not only after getDevices, so rows stored
        // while another screen was in front show up.
        super.onResume();
        showDevices();
    }

    private void showDevices() {
        // The click listener captures devices, so a row's position indexes this same snapshot.
        // names is built in the same order, so row 2 shows devices.get(2).name.
        final List<DeviceBean> devices = deviceDao.queryAll();
        List<String> names = new ArrayList<>();
        for (DeviceBean device : devices) {
            names.add(device.name);
        }
        deviceList.setAdapter(new TextAdapter(names, new BaseRecyclerAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String name, int pos) {
                Intent intent = new Intent(MainActivity.this, FindActivity.class);
                // FindActivity receives the tag's mac under the extra "deviceId".
                intent.putExtra("deviceId", devices.get(pos).mac);
                startActivity(intent);
            }
        }));
    }

    /**
     * The server's list replaces the local one, and each tag's connection follows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDevices(DeviceListResponse response) {
        // Only status 1 changes anything here; other replies are left to BaseActivity.onResponse.
        if (response.status == 1) {
            List<String> macs = new ArrayList<>();
            // Example: local rows are A and B, and the server lists B and C. B and C are saved
            // (B's row replaced) and connected. Then A, absent from macs, is deleted and
            // disconnected. An empty server list removes every local row.
            for (DeviceBean device : response.data) {
                deviceDao.save(device);
                MyService.connectDevice(device.mac);
                macs.add(device.mac);
            }
            // This runs after the saves, so it also reads the server's rows; those are all in macs
            // and are kept.
            for (DeviceBean device : deviceDao.queryAll()) {
                if (!macs.contains(device.mac)) {
                    deviceDao.deleteById(device.mac);
                    MyService.disconnectDevice(device.mac);
                }
            }
            // The adapter is rebuilt from the table, not from response.data.
            showDevices();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getInfo(GetInfoResponse response) {
        if (response.status == 1) {
            // Only the user's name is kept, in shared preferences under "name".
            SpUtils.putString(this, "name", response.data.name);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMall(MallResponse response) {
        if (response.status == 1) {
            // The listener captures items, so a tapped row's position finds its item; titles
            // follow the same order.
            final List<NewsItem> items = response.data;
            List<String> titles = new ArrayList<>();
            for (NewsItem item : items) {
                titles.add(item.title);
            }
            mallList.setAdapter(new TextAdapter(titles, new BaseRecyclerAdapter.OnItemClickListener<String>() {
                @Override
                public void onItemClick(View view, String title, int pos) {
                    NewsItem item = items.get(pos);
                    // The click is reported to the server without waiting for a reply. Then the
                    // item's url goes to whatever app handles ACTION_VIEW for it.
                    new MallClickRequest(item.id).execute();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.url)));
                }
            }));
        }
    }

    /**
     * Each listed id is a menu entry, and the switch maps it to the screen it opens. FAQ and
     * agreement both open TextContentActivity and differ only in the "content" extra.
     */
    @OnClick({R.id.person, R.id.feedback, R.id.about, R.id.share, R.id.update, R.id.faq, R.id.agreement})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.person:
                intent = new Intent(this, PersonInfoActivity.class);
                break;
            case R.id.feedback:
                intent = new Intent(this, MsgBackActivity.class);
                break;
            case R.id.about:
                intent = new Intent(this, AboutActivity.class);
                break;
            case R.id.share:
                intent = new Intent(this, ShareActivity.class);
                break;
            case R.id.update:
                intent = new Intent(this, UpdateActivity.class);
                break;
            case R.id.faq:
                intent = new Intent(this, TextContentActivity.class).putExtra("content", ContentRequest.FAQ);
                break;
            case R.id.agreement:
                intent = new Intent(this, TextContentActivity.class).putExtra("content", ContentRequest.AGREEMENT);
                break;
        }
        startActivity(intent);
    }

    @OnClick(R.id.logout)
    void logout() {
        // Order: the logout request is fired, then SpUtils stores null under "token", then login
        // opens. finish() removes the home screen, so Back from login does not return to it.
        new LogoutRequest().execute();
        SpUtils.putString(this, "token", null);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Shows each string in the R.id.name view of the item_device layout; both the tag list and the
     * mall list use it.
     */
    static class TextAdapter extends BaseRecyclerAdapter<String> {

        TextAdapter(List<String> texts, OnItemClickListener<String> listener) {
            super(texts, R.layout.item_device, listener);
        }

        @Override
        public RecyclerView.ViewHolder newViewHolder(View itemView) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass serves as the
            // holder, and the text view is found by id on each bind.
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, String text, int pos) {
            ((TextView) holder.itemView.findViewById(R.id.name)).setText(text);
        }
    }
}
