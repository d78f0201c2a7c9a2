package shop;

public class DateFormats {
}
