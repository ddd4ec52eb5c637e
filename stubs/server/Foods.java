// Stand-in for the app's server: the cooks' foods (/foods/addfood, editfood, delfood, foodlist) with
// their photos, and who wants to eat each (/foods/add-praise, del-praise). Foods and the "live" posts are one table: /trends/deltrend deletes a food, and
// /foods/foodlist answers the live lists (is_my) as well as a cook's list (cook_uid) and the feed.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The foods, newest last; each belongs to the user who published it. */
public class Foods {

	/** A food's own fields, as /foods/addfood and /foods/editfood send them. */
	private static final String[] FIELDS = { "title", "label", "is_book", "is_cansend", "send_fee", "price",
			"is_desirable", "is_toeat", "time", "note" };

	/** A published food: its owner, its fields, when it was made, its photos (photo id -> URL) and who wants to eat it. */
	public static class Food {
		public int id, uid;
		public final JsonObject fields = new JsonObject();
		public String createdAt;
		public final Map<Integer, String> pics = new LinkedHashMap<Integer, String>();
		public final Set<Integer> praisers = new LinkedHashSet<Integer>();
	}

	public final List<Food> foods = new ArrayList<Food>();
	private final AppServer server;
	private int nextFood = 1, nextPhoto = 1;

	Foods(AppServer s) {
		server = s;
		s.on("/foods/addfood", this::add);
		s.on("/foods/editfood", this::edit);
		s.on("/foods/delfood", this::delete);
		s.on("/trends/deltrend", this::delete);
		s.on("/foods/foodlist", this::list);
		s.on("/foods/add-praise", (r, reply) -> food(r).praisers.add(r.user().id));
		s.on("/foods/del-praise", (r, reply) -> food(r).praisers.remove(r.user().id));
	}

	void add(AppServer.Request r, JsonObject reply) {
		Food f = new Food();
		f.id = nextFood++;
		f.uid = r.user().id;
		f.createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		update(f, r);
		foods.add(f);
	}

	/** Sets the food's fields from the request and adds its photos (photos0..N). */
	private void update(Food f, AppServer.Request r) {
		for (String key : FIELDS)
			if (r.json.has(key))
				f.fields.add(key, r.json.get(key));
		for (AppServer.Upload photo : r.files.values())
			f.pics.put(nextPhoto++, server.files.store(photo));
	}

	/** The request's food "id", anyone's. */
	Food food(AppServer.Request r) {
		for (Food f : foods)
			if (f.id == r.getInt("id"))
				return f;
		throw new AppServer.ApiError(AppServer.NOT_FOUND, "美食不存在");
	}

	/** The request's food "id", which must be the user's. */
	private Food own(AppServer.Request r) {
		int uid = r.user().id, id = r.getInt("id");
		for (Food f : foods)
			if (f.id == id && f.uid == uid)
				return f;
		throw new AppServer.ApiError(AppServer.NOT_FOUND, "美食不存在");
	}

	/** Updates the fields, takes out the photos of del_photo_id ("5,9") and adds the new ones. */
	void edit(AppServer.Request r, JsonObject reply) {
		Food f = own(r);
		String removed = r.getString("del_photo_id");
		if (removed != null)
			for (String id : removed.split(","))
				f.pics.remove(Integer.parseInt(id.trim()));
		update(f, r);
	}

	void delete(AppServer.Request r, JsonObject reply) {
		foods.remove(own(r));
	}

	/**
	 * A page (page, 1 when absent; count) of the foods of cook_uid, or of is_my, or of everyone. With a
	 * location {lat, lon} the nearest come first and each carries its distance in metres ("未知" when
	 * its cook has no place); without, the newest come first. Each tells whether the user wants to eat
	 * it (is_praise), how many do (praise), its buyers' reviews (comment_num) and the good ones among
	 * them (good_comment: 4 or 5 stars); its cook, the share of good reviews on all the cook's foods
	 * (comment_goodrate, 0 to 1). The page goes as foods and as trends, with more = 1 while later pages
	 * follow.
	 */
	void list(AppServer.Request r, JsonObject reply) {
		int uid = r.user().id;
		int owner = r.getInt("cook_uid") != 0 ? r.getInt("cook_uid") : r.getInt("is_my");
		JsonObject at = r.json.getAsJsonObject("location");
		List<Food> found = new ArrayList<Food>();
		for (int i = foods.size() - 1; i >= 0; i--)
			if (owner == 0 || foods.get(i).uid == owner)
				found.add(foods.get(i));
		final Map<Food, Double> distance = new LinkedHashMap<Food, Double>();
		if (at != null) {
			for (Food f : found) {
				User cook = server.users.get(f.uid);
				if (cook.locationName != null)
					distance.put(f, metres(at.get("lat").getAsDouble(), at.get("lon").getAsDouble(), cook.lat, cook.lon));
			}
			found.sort(Comparator.comparing((Food f) -> distance.getOrDefault(f, Double.MAX_VALUE)));
		}
		int count = r.getInt("count") > 0 ? r.getInt("count") : 10, from = (Math.max(1, r.getInt("page")) - 1) * count;
		JsonArray page = new JsonArray();
		for (Food f : found.subList(Math.min(from, found.size()), Math.min(from + count, found.size()))) {
			JsonObject o = f.fields.deepCopy();
			o.addProperty("id", f.id);
			o.addProperty("create_at", f.createdAt);
			o.addProperty("is_praise", f.praisers.contains(uid) ? 1 : 0);
			o.addProperty("praise", f.praisers.size());
			int[] reviews = server.orders.count(f.id, 0), cooks = server.orders.count(0, f.uid);
			o.addProperty("comment_num", reviews[0]);
			o.addProperty("good_comment", reviews[1]);
			User cook = server.users.get(f.uid);
			o.add("user", cook.toJson());
			o.getAsJsonObject("user").addProperty("comment_goodrate", cooks[0] == 0 ? "0" : String.valueOf((double) cooks[1] / cooks[0]));
			o.addProperty("address", cook.locationName);
			o.addProperty("distance", distance.containsKey(f) ? String.valueOf(Math.round(distance.get(f))) : "未知");
			JsonArray pics = new JsonArray();
			for (Map.Entry<Integer, String> p : f.pics.entrySet()) {
				JsonObject pic = new JsonObject();
				pic.addProperty("id", p.getKey());
				pic.addProperty("path", p.getValue());
				pics.add(pic);
			}
			o.add("pics", pics);
			page.add(o);
		}
		reply.add("foods", page);
		reply.add("trends", page);
		reply.addProperty("more", from + count < found.size() ? 1 : 0);
	}

	/** The distance between two places on the earth, in metres. */
	static double metres(double latA, double lonA, double latB, double lonB) {
		double a = Math.toRadians(latA), b = Math.toRadians(latB);
		double h = Math.pow(Math.sin((b - a) / 2), 2)
				+ Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(Math.toRadians(lonB - lonA) / 2), 2);
		return 2 * 6378137.0 * Math.asin(Math.sqrt(h));
	}
}
