// Part of the Baidu search stand-in: the places it searches, read from places.txt beside this
// file on the class path (one place a line: city|name|address|latitude|longitude).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class Places {
	private static List<String[]> rows;

	/** New PoiInfo objects for the places of the city whose name or address holds the keyword. */
	public static List<PoiInfo> find(String keyword, String city) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (String[] row : matching(keyword)) {
			if (city != null && cityName(row[0]).equals(cityName(city))) {
				PoiInfo info = new PoiInfo();
				info.city = row[0];
				info.name = row[1];
				info.address = row[2];
				info.location = new LatLng(Double.parseDouble(row[3]), Double.parseDouble(row[4]));
				found.add(info);
			}
		}
		return found;
	}

	/** Whether the keyword matches a place in any city. */
	public static boolean anywhere(String keyword) {
		return !matching(keyword).isEmpty();
	}

	private static List<String[]> matching(String keyword) {
		List<String[]> found = new ArrayList<String[]>();
		String key = keyword == null ? "" : keyword.trim();
		if (key.length() == 0) {
			return found;
		}
		for (String[] row : rows()) {
			if (row[1].contains(key) || row[2].contains(key)) {
				found.add(row);
			}
		}
		return found;
	}

	/** "北京市" and "北京" name the same city. */
	private static String cityName(String city) {
		String name = city.trim();
		return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
	}

	private static synchronized List<String[]> rows() {
		if (rows == null) {
			List<String[]> read = new ArrayList<String[]>();
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(
						Places.class.getResourceAsStream("places.txt"), "UTF-8"));
				try {
					String line;
					while ((line = in.readLine()) != null) {
						if (line.trim().length() > 0 && !line.startsWith("#")) {
							read.add(line.split("\\|"));
						}
					}
				} finally {
					in.close();
				}
			} catch (IOException e) {
				throw new IllegalStateException("places.txt unreadable", e);
			}
			rows = read;
		}
		return rows;
	}
}
