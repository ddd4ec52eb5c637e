/*
 * Issues the trends and live-list requests: type lookup, posting and deleting a trend, liking and
 * unliking, and paged fetches of the live list and of search results. Each request object is
 * filled from SESSION and serialized into one json form field. Its callback first passes the raw
 * result to the base hook, then parses it and either calls OnMessageResponse or reports the error
 * code. Paged fetches share two lists: a Pre call replaces a list with page one, and a Next call
 * derives the next page from the list's size and appends. The all-live and my-live fetches both
 * fill trendslist_zhibo and cache the page-one reply per user, which loadCachzhibo and
 * loadCachMyzhibo read back.
 */
package com.ixdezo.emobile.Model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ixdezo.emobile.Protocol.TRENDS;
import com.ixdezo.emobile.Protocol.trandsRequest;
import com.ixdezo.emobile.Protocol.trandsResponse;
import com.ixdezo.emobile.Protocol.trands_likeRequest;
import com.ixdezo.emobile.Protocol.trands_likeResponse;
import com.ixdezo.emobile.Protocol.trandscacheResponse;
import com.ixdezo.emobile.Protocol.trandslistRequest;
import com.ixdezo.emobile.Protocol.trandslistResponse;
import com.ixdezo.emobile.SESSION;
import com.velrivex.util.SpfHelper;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题管理
 */
public class TrandsModel extends BaseModel {
    /**
     * Search results. fetchPreTrends_search replaces this list, and fetchNextTrends_search appends
     * to it and reads its size to choose the next page.
     */
    public ArrayList<TRENDS> trendslist_search = new ArrayList<TRENDS>();

    /**
     * Page size, sent as count and used as the divisor when computing the next page number.
     */
    public static final int NUMPERPAGE = 10;


    /**
     * Shared by the all-live and my-live fetches and by both cache loads, so whichever of them ran
     * last decides what the list holds.
     */
    public ArrayList<TRENDS> trendslist_zhibo = new ArrayList<TRENDS>();
    /**
     * Both cache keys get the session uid appended, giving each user a separate entry; for
     * example, uid 42 gives trendslist_cache_my_zhibo42.
     */
    private String TRENDS_LIST_KEY_MY_ZHIBO="trendslist_cache_my_zhibo";
    private String TRENDS_LIST_KEY_ZHIBO="trendslist_cache_zhibo";
    /**
     * Kept so send can read the client id through SpfHelper.
     */
    Context context;



    public TrandsModel(Context context) {
        super(context);
        this.context=context;
    }


    /**
     * 获取直播类型
     */
    public void getZhiboType() {
        // Only sid is set, and the page key is removed from the JSON below before sending.
        trandslistRequest request = new trandslistRequest();
        request.sid = SESSION.getInstance().sid;
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    // The base hook sees each result first, including a null jo.
                    TrandsModel.this.callback(this, url, jo, status);

                    if (jo != null) {
                        trandslistResponse response = new trandslistResponse();
                        response.fromJson(jo);
                        if (response.succeed == 1) {
                            OnMessageResponse(url, jo, status);
                        } else {
                            TrandsModel.this.callback(url, response.error_code, response.error_desc);
                        }
                    } else {
                        // Unlike send, deleteMyTrands and the collection calls, a null result is
                        // still passed on to OnMessageResponse.
                        OnMessageResponse(url, jo, status);
                    }

                } catch (JSONException e) {
                }

            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            JSONObject jsonObject = request.toJson();
            jsonObject.remove("page");
            params.put("json", jsonObject.toString());
        } catch (JSONException e) {
        }
        // Skipped with no callback while an earlier type request is still pending.
        if (!isSendingMessage("/trends/goods-type-all")) {
            cb.url("/trends/goods-type-all").type(JSONObject.class)
                    .params(params);
            ajaxProgress(cb);
        }

    }


    /**
     * 发布活动
     */
    public void send(final String content, final int is_product, final int area_id, final String address, ArrayList<File> path, final String price, final String introduce
            , final String product_name, final int adress_id, final String end_time, final int type) {
        // Bundles the post fields with uid, sid and the client id from SpfHelper.
        final trandsRequest request = new trandsRequest();
        request.uid = SESSION.getInstance().uid;
        request.sid = SESSION.getInstance().sid;
        request.cid = SpfHelper.getInstance(context).getMyClientId();
        request.is_product = is_product;
        request.content = content;
        request.area_id = area_id;
        request.address = address;
        request.price = price;
        request.introduce = introduce;
        request.product_name = product_name;
        request.address_id = adress_id;
        request.type = type;
        // A null end_time leaves endtime at whatever trandsRequest sets by default.
        if (end_time != null) {
            request.endtime = end_time;
        }
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    TrandsModel.this.callback(this, url, jo, status);

                    if (jo != null) {
                        trandsResponse response = new trandsResponse();
                        response.fromJson(jo);
                        if (response.succeed == 1) {
                            OnMessageResponse(url, jo, status);
                        } else {
                            TrandsModel.this.callback(url, response.error_code, response.error_desc);
                        }
                    }

                } catch (JSONException e) {
                }

            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", request.toJson().toString());
            if (path != null) {
                for (int i = 0; i < path.size(); i++) {
                    // Each file becomes its own form field named by position: three files give
                    // photos0, photos1 and photos2, alongside the json field.
                    params.put("photos" + i, path.get(i));
                }
            }
        } catch (JSONException e) {
        }
        // There is no isSendingMessage guard here, so every call reaches ajaxProgress, even while
        // an earlier post is pending.
        cb.url("/trends/addtrends").type(JSONObject.class).params(params);
        ajaxProgress(cb);
    }


    /**
     * 删除活动
     */
    public void deleteMyTrands(final int tid) {
        // Only uid, tid and sid are set. The reply is forwarded, but no list held here is changed.
        final trandsRequest request = new trandsRequest();
        request.uid = SESSION.getInstance().uid;
        request.tid = tid;
        request.sid = SESSION.getInstance().sid;
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    TrandsModel.this.callback(this, url, jo, status);

                    if (jo != null) {
                        trandsResponse response = new trandsResponse();
                        response.fromJson(jo);
                        if (response.succeed == 1) {
                            OnMessageResponse(url, jo, status);
                        } else {
                            TrandsModel.this.callback(url, response.error_code, response.error_desc);
                        }
                    }

                } catch (JSONException e) {
                }

            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
        }
        cb.url("/trends/deltrend").type(JSONObject.class).params(params);
        ajaxProgress(cb);
    }

    /**
     * 获取最新直播列表
     */
    public void fetchPreTrends_zhibo() {
        // Fetches page one of the full live list; on success it replaces trendslist_zhibo and
        // caches the reply for this user.
        trandslistRequest request = new trandslistRequest();
        request.uid = SESSION.getInstance().uid;
        request.count = NUMPERPAGE;
        request.page = 1;
        request.sid = SESSION.getInstance().sid;
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    TrandsModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        System.out.println("fooddata:" + jo);
                        trandslistResponse response = new trandslistResponse();
                        response.fromJson(jo);
                        if (response.succeed == 1) {
                            trendslist_zhibo.clear();
                            trendslist_zhibo.addAll(response.trends);
                            // Only page-one replies are cached. fetchNextTrends_zhibo appends in
                            // memory but writes nothing, so a cache load restores just the first
                            // page.
                            editor.putString(TRENDS_LIST_KEY_ZHIBO + SESSION.getInstance().uid, jo.toString());
                            editor.commit();
                            OnMessageResponse(url, jo, status);
                        } else {
                            TrandsModel.this.callback(url, response.error_code, response.error_desc);
                        }
                    } else {
                        OnMessageResponse(url, jo, status);
                    }

                } catch (JSONException e) {
                }

            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            JSONObject jsonObject = request.toJson();
            // page is set to 1 above but removed here, so the request carries no page field.
            jsonObject.remove("page");
            params.put("json", jsonObject.toString());
        } catch (JSONException e) {
        }
        // The guard is keyed by this URL string, which all four live fetches and both search
        // fetches share. Whenever it returns true, any of them is dropped without a callback.
        if (!isSendingMessage("/foods/foodlist")) {
            cb.url("/foods/foodlist").type(JSONObject.class)
                    .params(params);
            ajaxProgress(cb);
        }
    }

    /**
     * 获取更多直播列表
     */
    public void fetchNextTrends_zhibo() {
        trandslistRequest request = new trandslistRequest();
        request.sid = SESSION.getInstance().sid;
        request.uid = SESSION.getInstance().uid;
        request.count = NUMPERPAGE;
        // Next page from what is already held: 20 items gives ceil(2.0)+1 = 3, 25 items gives
        // ceil(2.5)+1 = 4, and an empty list gives page 1.
        request.page = (int) Math.ceil(trendslist_zhibo.size() * 1.0 / NUMPERPAGE) + 1;
        System.out.println("page" + request.page);

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    TrandsModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        trandslistResponse response = new trandslistResponse();
                        response.fromJson(jo);
                        if (response.succeed == 1) {
                            // Items are appended only on success; on failure the list, and so the
                            // next computed page, stays as it was.
                            trendslist_zhibo.addAll(response.trends);
                            OnMessageResponse(url, jo, status);
                        } else {
                            TrandsModel.this.callback(url, response.error_code, response.error_desc);
                        }
                    } else {
                        OnMessageResponse(url, jo, status);
                    }

                } catch (JSONException e) {
                }

            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
        }
        if (!isSendingMessage("/foods/foodlist")) {
            cb.url("/foods/foodlist").type(JSONObject.class)
                    .params(params);
            // The Next live fetches go through ajax, while the Pre fetches use ajaxProgress.
            ajax(cb);
        }
    }

    /**
     * 获取我的直播最新列表
     */
    public void fetchPreMyTrends_zhibo(int region_id) {
        trandslistRequest request = new trandslistRequest();
        request.uid = SESSION.getInstance().uid;
        request.count = NUMPERPAGE;
        request.page = 1;
        request.sid = SESSION.getInstance().sid;
        // is_my carries the uid, and region_id plus type 1 narrow the list; otherwise the request
        // matches the full live fetch.
        request.is_my = SESSION.getInstance().uid;
        request.region_id = region_id;
        request.type = 1;
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    TrandsModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        trandslistResponse response = new trandslistResponse();
                        response.fromJson(jo);
                        if (response.succeed == 1) {
                            trendslist_zhibo.clear();
                            trendslist_zhibo.addAll(response.trends);
                            // Written under the my-live key, so it does not overwrite the all-live
                            // cache, even though both fetches fill trendslist_zhibo.
                            editor.putString(TRENDS_LIST_KEY_MY_ZHIBO + SESSION.getInstance().uid, jo.toString());
                            editor.commit();
                            OnMessageResponse(url, jo, status);
                        } else {
                            TrandsModel.this.callback(url, response.error_code, response.error_desc);
                        }
                    } else {
                        OnMessageResponse(url, jo, status);
                    }

                } catch (JSONException e) {
                }

            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            JSONObject jsonObject = request.toJson();
            jsonObject.remove("page");
            params.put("json", jsonObject.toString());
        } catch (JSONException e) {
        }
        if (!isSendingMessage("/foods/foodlist")) {
            cb.url("/foods/foodlist").type(JSONObject.class)
                    .params(params);
            ajaxProgress(cb);
        }
    }

    /**
     * 加载更多我的直播列表
     */
    public void fetchNextMyTrends_zhibo(int region_id) {
        trandslistRequest request = new trandslistRequest();
        request.region_id = region_id;
        request.type = 1;
        request.sid = SESSION.getInstance().sid;
        request.is_my = SESSION.getInstance().uid;
        request.uid = SESSION.getInstance().uid;
        request.count = NUMPERPAGE;
        // The page comes from trendslist_zhibo's size, so it only follows on correctly if the list
        // still holds my-live items from fetchPreMyTrends_zhibo or loadCachMyzhibo.
        request.page = (int) Math.ceil(trendslist_zhibo.size() * 1.0 / NUMPERPAGE) + 1;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    TrandsModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        trandslistResponse response = new trandslistResponse();
                        response.fromJson(jo);
                        if (response.succeed == 1) {
                            trendslist_zhibo.addAll(response.trends);
                            OnMessageResponse(url, jo, status);
                        } else {
                            TrandsModel.this.callback(url, response.error_code, response.error_desc);
                        }
                    } else {
                        OnMessageResponse(url, jo, status);
                    }

                } catch (JSONException e) {
                }

            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
        }
        if (!isSendingMessage("/foods/foodlist")) {
            cb.url("/foods/foodlist").type(JSONObject.class)
                    .params(params);
            ajax(cb);
        }
    }


    /**
     * 加载缓存列表--全部直播
     */
    public void loadCachzhibo() {
        // Null default: with no entry for this uid, the list stays as it is.
        String cache = shared.getString(TRENDS_LIST_KEY_ZHIBO + SESSION.getInstance().uid, null);
        if (cache != null) {
            try {
                JSONObject jsonObject = new JSONObject(cache);
                trandscacheResponse response = new trandscacheResponse();
                response.fromJson(jsonObject);
                if (response.succeed == 1) {
                    // Replaces rather than merges, so calling this after a fetch discards any
                    // later pages already appended.
                    trendslist_zhibo.clear();
                    trendslist_zhibo.addAll(response.trends);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载缓存列表--我发布的直播
     */
    public void loadCachMyzhibo() {
        // Reads the my-live entry into the same trendslist_zhibo that loadCachzhibo fills.
        String cache = shared.getString(TRENDS_LIST_KEY_MY_ZHIBO + SESSION.getInstance().uid, null);
        if (cache != null) {
            try {
                JSONObject jsonObject = new JSONObject(cache);
                trandscacheResponse response = new trandscacheResponse();
                response.fromJson(jsonObject);
                if (response.succeed == 1) {
                    trendslist_zhibo.clear();
                    trendslist_zhibo.addAll(response.trends);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 点赞
     */
    public void addCollection(int type, final String id) {
        // id is a string and type an int, both passed through unchanged. The reply only goes to
        // OnMessageResponse or the error path; no list entry is updated here.
        final trands_likeRequest request = new trands_likeRequest();
        request.id = id;
        request.uid = SESSION.getInstance().uid;
        request.type = type;
        request.sid = SESSION.getInstance().sid;
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    TrandsModel.this.callback(this, url, jo, status);

                    if (jo != null) {
                        trands_likeResponse response = new trands_likeResponse();
                        response.fromJson(jo);
                        if (response.succeed == 1) {
                            OnMessageResponse(url, jo, status);
                        } else {
                            TrandsModel.this.callback(url, response.error_code, response.error_desc);
                        }
                    }

                } catch (JSONException e) {
                }

            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
        }
        cb.url("/trends/add-collection").type(JSONObject.class)
                .params(params);
        // Sent with ajax and no isSendingMessage guard, so each call sends its own request.
        ajax(cb);
    }

    /**
     * 取消点赞
     */
    public void delCollection(int type, final String id) {
        // Mirror of addCollection, posted to /trends/del-collection with the same fields.
        final trands_likeRequest request = new trands_likeRequest();
        request.id = id;
        request.sid = SESSION.getInstance().sid;
        request.uid = SESSION.getInstance().uid;
        request.type = type;
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    TrandsModel.this.callback(this, url, jo, status);

                    if (jo != null) {
                        trands_likeResponse response = new trands_likeResponse();
                        response.fromJson(jo);
                        if (response.succeed == 1) {
                            OnMessageResponse(url, jo, status);
                        } else {
                            TrandsModel.this.callback(url, response.error_code, response.error_desc);
                        }
                    }

                } catch (JSONException e) {
                }

            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
        }
        cb.url("/trends/del-collection").type(JSONObject.class)
                .params(params);
        ajax(cb);
    }

    /**
     * 获取最新搜索列表
     */
    public void fetchPreTrends_search(int tag, int region_id, String search) {
        // tag, region_id and the search text go into the request. fetchNextTrends_search must get
        // the same values for its pages to continue this search.
        trandslistRequest request = new trandslistRequest();
        request.search = search;
        request.uid = SESSION.getInstance().uid;
        request.count = NUMPERPAGE;
        request.page = 1;
        request.tag = tag;
        request.sid = SESSION.getInstance().sid;
        request.region_id = region_id;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    TrandsModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        trandslistResponse response = new trandslistResponse();
                        response.fromJson(jo);
                        if (response.succeed == 1) {
                            // A new search clears the earlier results before adding page one;
                            // search replies are never cached.
                            trendslist_search.clear();
                            trendslist_search.addAll(response.trends);
                            OnMessageResponse(url, jo, status);
                        } else {
                            TrandsModel.this.callback(url, response.error_code, response.error_desc);
                        }
                    } else {
                        OnMessageResponse(url, jo, status);
                    }

                } catch (JSONException e) {
                }

            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            JSONObject jsonObject = request.toJson();
            jsonObject.remove("page");
            params.put("json", jsonObject.toString());
        } catch (JSONException e) {
        }
        if (!isSendingMessage("/foods/foodlist")) {
            cb.url("/foods/foodlist").type(JSONObject.class)
                    .params(params);
            ajaxProgress(cb);
        }
    }

    /**
     * 获取更多搜索列表
     */
    public void fetchNextTrends_search(int tag, int region_id, String search) {
        trandslistRequest request = new trandslistRequest();
        request.search = search;
        request.tag = tag;
        request.sid = SESSION.getInstance().sid;
        request.region_id = region_id;
        request.uid = SESSION.getInstance().uid;
        request.count = NUMPERPAGE;
        // Same rule as the live lists: 10 results held gives ceil(1.0)+1 = page 2.
        request.page = (int) Math.ceil(trendslist_search.size() * 1.0
                / NUMPERPAGE) + 1;
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    TrandsModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        trandslistResponse response = new trandslistResponse();
                        response.fromJson(jo);
                        if (response.succeed == 1) {
                            // Appends without removing duplicates, so a page fetched twice appears
                            // twice in the list.
                            trendslist_search.addAll(response.trends);
                            OnMessageResponse(url, jo, status);
                        } else {
                            TrandsModel.this.callback(url, response.error_code, response.error_desc);
                        }
                    } else {
                        OnMessageResponse(url, jo, status);
                    }

                } catch (JSONException e) {
                }

            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
        }
        if (!isSendingMessage("/foods/foodlist")) {
            cb.url("/foods/foodlist").type(JSONObject.class)
                    .params(params);
            // Unlike the other Next fetches, this one uses ajaxProgress.
            ajaxProgress(cb);
        }

    }


}
