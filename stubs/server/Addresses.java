// Stand-in for the app's server: the address endpoints (/order/...-address...), on each user's own
// addresses held in memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Address book of every user; one user has at most one default address. */
public class Addresses {

	/** One stored address of user uid. */
	public static class Address {
		public int id, uid, is_default;
		public String true_name, mobile, postcode, area_name, address;
	}

	public final List<Address> rows = new ArrayList<Address>();
	private int nextId = 1;

	Addresses(AppServer s) {
		s.on("/order/address-list", this::list);
		s.on("/order/address-detail", this::detail);
		s.on("/order/add-address", this::add);
		s.on("/order/edit-address", this::edit);
		s.on("/order/del-address", this::delete);
		s.on("/order/default-address-edit", this::setDefault);
	}

	/** addresslist: a JSON array of uid's addresses, in the order they were added. */
	void list(AppServer.Request r, JsonObject reply) {
		User u = r.user();
		JsonArray a = new JsonArray();
		for (Address x : rows)
			if (x.uid == u.id)
				a.add(toJson(x));
		reply.add("addresslist", a);
	}

	void detail(AppServer.Request r, JsonObject reply) {
		reply.add("address", toJson(own(r)));
	}

	void add(AppServer.Request r, JsonObject reply) {
		Address x = new Address();
		x.uid = r.user().id;
		x.id = nextId++;
		fill(x, r);
		rows.add(x);
		markDefault(x, r.getInt("is_default"));
	}

	void edit(AppServer.Request r, JsonObject reply) {
		Address x = own(r);
		fill(x, r);
		markDefault(x, r.getInt("is_default"));
	}

	void delete(AppServer.Request r, JsonObject reply) {
		rows.remove(own(r));
	}

	void setDefault(AppServer.Request r, JsonObject reply) {
		markDefault(own(r), r.getInt("is_default"));
	}

	/** The address aid of the request's user, or an error reply. */
	private Address own(AppServer.Request r) {
		User u = r.user();
		int aid = r.getInt("aid");
		for (Address x : rows)
			if (x.id == aid && x.uid == u.id)
				return x;
		throw new AppServer.ApiError(AppServer.NOT_FOUND, "地址不存在");
	}

	private void fill(Address x, AppServer.Request r) {
		x.true_name = r.getString("true_name");
		x.mobile = r.getString("mobile");
		x.postcode = r.getString("postcode");
		x.area_name = r.getString("area_name");
		x.address = r.getString("address");
	}

	/** Sets x's flag; a new default clears the owner's other defaults. */
	private void markDefault(Address x, int isDefault) {
		if (isDefault == 1)
			for (Address o : rows)
				if (o.uid == x.uid)
					o.is_default = 0;
		x.is_default = isDefault;
	}

	private static JsonObject toJson(Address x) {
		JsonObject o = new JsonObject();
		o.addProperty("id", x.id);
		o.addProperty("true_name", x.true_name);
		o.addProperty("mobile", x.mobile);
		o.addProperty("postcode", x.postcode);
		o.addProperty("area_name", x.area_name);
		o.addProperty("address", x.address);
		o.addProperty("address_detail", (x.area_name == null ? "" : x.area_name) + (x.address == null ? "" : x.address));
		o.addProperty("is_default", x.is_default);
		return o;
	}
}
