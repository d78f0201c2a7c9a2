package shop;

/** States of a scheduled event, with the text shown for each. */
public enum EventStatus {
	EVENT_COMPLETED("Completed"),
	EVENT_MISSED("Missed"),
	EVENT_FAILED("Failed"),
	EVENT_UNKNOWN("Unknown");

	private final String text;

	EventStatus(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	/**
	 * Returns the same text as getText; both give the shown text.
	 */
	public String label() {
		return text;
	}
}
