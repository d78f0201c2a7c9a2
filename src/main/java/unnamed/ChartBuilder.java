package unnamed;

import chart.apex.ApexLine;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;

import app.Bootstrap;
import shop.DateTimePicker;
import shop.func.Formatter;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

class ChartBuilder {
	final ReportPanel owner;

	public ChartBuilder(
			final ReportPanel owner,
			final Composite pane, final int period,
			final TResult selRows, final DateTimePicker startPicker, final DateTimePicker endPicker,
			final String chartFilter) {
		this.owner = owner;
		final ApexLine chart = new ApexLine(pane, STRINGS[4]);

		final LocalDateTime logStart = startPicker.getStartDateTime().minusHours(1).minusMinutes(5);
		final LocalDateTime logEnd = endPicker.getEndDateTime().plusHours(1).plusHours(24);

		final Map<String, String> labels = new LinkedHashMap<>(); // Label for chart series
		final Map<String, LinkedHashMap<Long, Double>> series = new LinkedHashMap<>(); // Points for each series

		final TResult chartRows = selRows.clone();
		chartRows.removeIf(row -> !chartFilter.equalsIgnoreCase(STRINGS[7])
				&& !chartFilter.equalsIgnoreCase(row.get(STRINGS[10])));

		for (final TObject row : chartRows) {
			final String name = row.get(STRINGS[2]);
			if (! series.containsKey(name)) { // Only the first row of each name starts a series
				series.put(name, new LinkedHashMap<>());
				labels.put(name, name + "" + Formatter.format(row.getDouble(STRINGS[1]), Formatter.MB, 1));
			}
		}

		final TResult bRows = (chartFilter.equalsIgnoreCase(STRINGS[0]) || chartFilter.equalsIgnoreCase("")) ?
			Bootstrap.config.queryByType(owner.request.getInt(STRINGS[3]), period, MyShop.formatDateTime(logStart), MyShop.formatDateTime(logEnd))
				: Bootstrap.config.queryByName(owner.request.getInt(STRINGS[8]), chartFilter, MyShop.formatDateTime(logStart), MyShop.formatDateTime(logEnd));

		for (final TObject row : bRows) {
			try {
				final double id = row.getDouble(STRINGS[6]);
				if (id < 100.0) {
					final String name = row.get(STRINGS[2]); // identifier for chart series
					if (series.containsKey(name)) {
						series.get(name).put(row.getEpochMillis(STRINGS[9]), row.getRounded(STRINGS[5], 2));
					}
				}
			} catch (final Exception ignored) {
				// Rows that cannot be read are skipped
			}
		}

		series.forEach((k,v) -> chart.getJson().addTimeSeries(labels.get(k), v));
		chart.show();
	}

	private static final String[] STRINGS;

	// Decodes the string table from two packed, length-prefixed tables
	static {
		final String[] decoded = new String[11];
		final int count = unpack("", '\u0003', 95, decoded, 0);
		unpack("", '\n', 38, decoded, count);
		STRINGS = decoded;
	}

	private static int unpack(final String packed, char segmentLength, final int key, final String[] into, int count) {
		int pos = -1;
		while (true) {
			pos++;
			into[count++] = unmask(packed.substring(pos, pos + segmentLength), key);
			pos += segmentLength;
			if (pos >= packed.length()) {
				return count;
			}
			segmentLength = packed.charAt(pos);
		}
	}

	private static String unmask(final String segment, final int key) {
		final char[] chars = segment.toCharArray();
		int index = 0;
		do {
			final int mask;
			switch (index % 7) {
				case 0:
					mask = 121;
					break;
				case 1:
					mask = 81;
					break;
				case 2:
					mask = 75;
					break;
				case 3:
					mask = 115;
					break;
				case 4:
					mask = 56;
					break;
				case 5:
					mask = 11;
					break;
				default:
					mask = 70;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
