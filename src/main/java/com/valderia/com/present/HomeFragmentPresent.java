/*
 * Looks up an address for the location fragment by first trying a wifi-fusion indoor match and
 * then falling back to the plain address endpoint. address stamps each lookup with a new id held
 * in a shared counter, and each callback compares its own id with the counter so that only the
 * newest lookup reaches the view. The indoor reply is turned into an AddressModel by joining its
 * region parts, or by using the POI name when those are all empty. If the device id is empty, the
 * indoor call fails, or the indoor reply yields no address, the same request goes to the plain
 * endpoint. Neither chain is bound to the view lifecycle.
 */
package com.valderia.com.present;

import android.text.TextUtils;

import com.valderia.com.model.AddressModel;
import com.valderia.com.model.AddressRequestModel;
import com.valderia.com.model.WifiFusionMatchModel;
import com.valderia.com.net.Api;
import com.valderia.com.net.GsonProvider;
import com.valderia.com.ui.fragment.LocationFragment;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XPresent;
import com.xiaochao.lcrapiddeveloplibrary.net.ApiSubcriber;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;
import com.xiaochao.lcrapiddeveloplibrary.net.XApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeFragmentPresent extends XPresent<LocationFragment> {

    /**
     * Id of the newest lookup; a callback whose captured id differs from this value belongs to a
     * superseded lookup and is dropped.
     */
    private int addressRequestId = 0;

    public void address(final String paramAuth, final AddressRequestModel requestModel){
        // Example: two quick calls set the counter to 1 and then 2, so when the reply for lookup 1
        // arrives afterwards, 1 != 2 and it is ignored.
        final int requestId = addressRequestId+1;
        addressRequestId = requestId;
        indoorAddress(paramAuth,requestModel,requestId);
    }

    private void indoorAddress(final String paramAuth, final AddressRequestModel requestModel,final int requestId) {
        // With no Imei the indoor match is skipped, and the plain lookup reuses the same id so it
        // is still treated as current.
        if (TextUtils.isEmpty(requestModel.Imei)) {
            oldAddress(paramAuth, requestModel, requestId);
            return;
        }

        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(requestModel));
        Api.getGankService().wifiFusionMatch(paramAuth, bodyJson)
                .compose(XApi.<WifiFusionMatchModel>getApiTransformer())
                .compose(XApi.<WifiFusionMatchModel>getScheduler())
                .subscribe(new ApiSubcriber<WifiFusionMatchModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Falling back only when still current keeps a stale failure from starting
                        // an extra plain lookup.
                        if (requestId == addressRequestId) {
                            oldAddress(paramAuth, requestModel, requestId);
                        }
                    }

                    @Override
                    public void onNext(WifiFusionMatchModel model) {
                        // A stale indoor reply is dropped before parsing, so it neither updates
                        // the view nor triggers a fallback.
                        if (requestId != addressRequestId) {
                            return;
                        }

                        AddressModel addressModel = parseIndoorAddress(model);
                        // A null result covers a non-zero State, a missing Item or data, and a
                        // reply with no usable address text, and all of these fall back to the
                        // plain endpoint.
                        if (addressModel == null) {
                            oldAddress(paramAuth, requestModel, requestId);
                        }
                        else {
                            // The trace id sits on Item, so it is copied onto the data object
                            // before that object goes to the view without its parent.
                            model.Item.data.trace_id = model.Item.trace_id;
                            getV().showIndoorAddressData(addressModel, model.Item.data);
                        }
                    }
                });
    }

    private void oldAddress(final String paramAuth, final AddressRequestModel requestModel, final int requestId) {
        RequestBody bodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonProvider.getInstance().getGson().toJson(requestModel));
        Api.getGankService().address(paramAuth,bodyJson)
                .compose(XApi.<AddressModel>getApiTransformer())
                .compose(XApi.<AddressModel>getScheduler())
                .subscribe(new ApiSubcriber<AddressModel>() {
                    @Override
                    protected void onFail(NetError error) {

                    }

                    @Override
                    public void onNext(AddressModel addressModel) {
                        // Only the plain reply for the newest lookup is shown, so a superseded
                        // lookup that ends here stays silent.
                        if (requestId != addressRequestId) {
                            return;
                        }
                        getV().showAddressData(addressModel);
                    }
                });
    }

    /**
     * Returns null unless the reply has State 0 with Item and data present and some non-empty
     * address text. The returned model carries only State and Address.
     */
    private AddressModel parseIndoorAddress(WifiFusionMatchModel model) {
        AddressModel ret = null;

        if (model == null || model.State != 0 || model.Item == null || model.Item.data == null)
            return ret;

        StringBuilder builder = new StringBuilder();
        // Region parts are joined with no separator and empty or null parts are skipped, so
        // province "A", city null, district "C" and address "" give "AC".
        if (model.Item.data.region != null) {
            append(builder, model.Item.data.region.province);
            append(builder, model.Item.data.region.city);
            append(builder, model.Item.data.region.district);
            append(builder, model.Item.data.region.address);
        }

        String address = builder.toString();
        // The POI name is used only when every region part was empty or the region was absent.
        if (TextUtils.isEmpty(address) && model.Item.data.poi != null) {
            address = model.Item.data.poi.poi_name;
        }

        if (TextUtils.isEmpty(address))
            return ret;

        ret = new AddressModel();
        // State is always 0 at this point because of the check at the top.
        ret.State = model.State;
        ret.Address = address;
        return ret;
    }

    /**
     * Appends str only if it is neither null nor empty, so missing parts leave no gap or
     * placeholder text.
     */
    private void append(StringBuilder builder, String str) {
        if (!TextUtils.isEmpty(str)) {
            builder.append(str);
        }
    }
}
