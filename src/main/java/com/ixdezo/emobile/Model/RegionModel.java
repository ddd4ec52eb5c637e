/*
 * Fetches the region list from the server and keeps its regionInfo in the public region_list
 * field. It also stores the whole response JSON through editor, so loadCacheRegionList can restore
 * region_list from shared later. getRegion and getRegion1 build the same request from a parent id
 * and differ only in endpoint. Both parse the reply in an asynchronous callback, so region_list
 * changes only after a reply arrives, and only when succeed is 1.
 */
package com.ixdezo.emobile.Model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ixdezo.emobile.Protocol.RegionRequest;
import com.ixdezo.emobile.Protocol.RegionResponse;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionModel extends BaseModel {


    /**
     * Holds regionInfo from the last successful fetch or cache load. It keeps its previous value
     * when a fetch fails or the cache cannot be parsed.
     */
    public String region_list = "";
    /**
     * The response is written and read back under this key; the cache only round-trips because
     * both sides use it.
     */
    private String REGION_LIST = "region_list";

    public RegionModel(Context context) {
        super(context);
    }


    public void getRegion(int parent) {
        RegionRequest regionRequest = new RegionRequest();
        regionRequest.parent = parent;
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    // The base hook gets the raw result first, for every outcome, including a null
                    // jo.
                    RegionModel.this.callback(this, url, jo, status);

                    if (jo != null) {
                        RegionResponse regionResponse = new RegionResponse();
                        regionResponse.fromJson(jo);

                        if (regionResponse.succeed == 1) {
                            region_list = regionResponse.regionInfo;
                            // The whole response, not just regionInfo, is stored so
                            // loadCacheRegionList can rerun fromJson and the succeed check on it.
                            editor.putString(REGION_LIST, jo.toString());
                            editor.commit();
                            OnMessageResponse(url, jo, status);

                        } else {
                            // A failed reply passes the server's error code and description on,
                            // and leaves region_list and the cache untouched.
                            RegionModel.this.callback(url, regionResponse.error_code, regionResponse.error_desc);
                        }
                    }

                } catch (Exception e) {
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // The request travels as one form field named json; if serialization throws, the
            // request is still sent without that field.
            params.put("json", regionRequest.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url("/trends/regions").type(JSONObject.class).params(params);
        ajaxProgress(cb);
    }

    /**
     * Same flow as getRegion, posted to /trends/regions1; its result overwrites the same
     * region_list and the same cache entry.
     */
    public void getRegion1(int parent) {
        RegionRequest regionRequest = new RegionRequest();
        regionRequest.parent = parent;
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    RegionModel.this.callback(this, url, jo, status);

                    if (jo != null) {
                        RegionResponse regionResponse = new RegionResponse();
                        regionResponse.fromJson(jo);

                        if (regionResponse.succeed == 1) {
                            region_list = regionResponse.regionInfo;
                            editor.putString(REGION_LIST, jo.toString());
                            editor.commit();
                            OnMessageResponse(url, jo, status);

                        } else {
                            RegionModel.this.callback(url, regionResponse.error_code, regionResponse.error_desc);
                        }
                    }

                } catch (Exception e) {
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", regionRequest.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url("/trends/regions1").type(JSONObject.class).params(params);
        ajaxProgress(cb);
    }

    public void loadCacheRegionList() {
        // Reads back what a successful getRegion or getRegion1 wrote under REGION_LIST.
        String cache = shared.getString(REGION_LIST, "");
        if (cache != null) {
            try {
                // A stored value that is not valid JSON lands in the catch below and leaves
                // region_list unchanged.
                JSONObject jsonObject = new JSONObject(cache);
                RegionResponse response = new RegionResponse();
                response.fromJson(jsonObject);
                if (response.succeed == 1) {
                    region_list = response.regionInfo;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
