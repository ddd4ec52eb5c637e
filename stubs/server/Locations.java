// Stand-in for the app's server: the region table (/trends/regions, read from regions.tsv beside this
// file) and each user's own place (/user/changelocation).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Provinces, their cities and the cities' districts; and where each user (a cook) is. */
public class Locations {

	/** One row of the region table: a province (parent 0), a city or a district. */
	private static class Region {
		int id, parent;
		String name;
	}

	private final List<Region> regions = new ArrayList<Region>();

	Locations(AppServer s) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				Locations.class.getResourceAsStream("regions.tsv"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null; ) {
				if (line.startsWith("#"))
					continue;
				String[] cells = line.split("\t");
				Region r = new Region();
				r.id = Integer.parseInt(cells[0]);
				r.parent = Integer.parseInt(cells[1]);
				r.name = cells[2];
				regions.add(r);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.on("/trends/regions", this::regions);
		s.on("/user/changelocation", this::changeLocation);
	}

	/** regionInfo: the children of parent (0: the provinces), as REGION_INFO {region_id, region_name}. */
	void regions(AppServer.Request r, JsonObject reply) {
		int parent = r.getInt("parent");
		JsonArray a = new JsonArray();
		for (Region x : regions)
			if (x.parent == parent) {
				JsonObject o = new JsonObject();
				o.addProperty("region_id", x.id);
				o.addProperty("region_name", x.name);
				a.add(o);
			}
		reply.add("regionInfo", a);
	}

	/** Keeps location {lat, lon, name} as the user's place. */
	void changeLocation(AppServer.Request r, JsonObject reply) {
		User u = r.user();
		JsonObject location = r.json.getAsJsonObject("location");
		u.lat = location.get("lat").getAsDouble();
		u.lon = location.get("lon").getAsDouble();
		u.locationName = location.get("name").getAsString();
	}
}
