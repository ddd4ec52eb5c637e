// Stand-in for the app's server: becoming a cook. The deposit asked (/order/deposit), the applications
// (/user/certify), accepted at once when complete and paid, and the cook agreement (/comment/disclaimer).
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Accepting an application makes its user a cook (user_group 2) at the place it gives. */
public class Cooks {

	/** error_code of an application without its ID photo or the deposit. */
	public static final int INCOMPLETE = 400;
	public static final String AGREEMENT = "吃货圈大厨认证协议：大厨须如实填写本人姓名与身份证号，"
			+ "所售美食须卫生、安全、与描述相符；平台仅提供信息发布服务，交易纠纷由买卖双方协商解决。";

	/** The deposit a cook pays to be certified, in yuan ("0": none). */
	public String deposit = "0";
	/** The accepted applications: what the request's json holds, and vetify_avatar, the ID photo's URL. */
	public final List<JsonObject> applications = new ArrayList<JsonObject>();
	private final AppServer server;

	Cooks(AppServer s) {
		server = s;
		s.on("/order/deposit", (r, reply) -> {
			r.user();
			reply.addProperty("deposit", deposit);
		});
		s.on("/user/certify", this::certify);
		s.on("/comment/disclaimer", (r, reply) -> reply.addProperty("content", AGREEMENT));
	}

	void certify(AppServer.Request r, JsonObject reply) {
		User u = r.user();
		AppServer.Upload photo = r.files.get("vetify_avatar");
		if (photo == null || Double.parseDouble(r.getString("deposit")) < Double.parseDouble(deposit))
			throw new AppServer.ApiError(INCOMPLETE, "请上传身份证照片并缴纳保证金");
		JsonObject application = r.json.deepCopy();
		application.addProperty("vetify_avatar", server.files.store(photo));
		applications.add(application);
		JsonObject location = r.json.getAsJsonObject("location");
		u.lat = location.get("lat").getAsDouble();
		u.lon = location.get("lon").getAsDouble();
		u.locationName = location.get("name").getAsString();
		u.user_group = 2;
	}
}
