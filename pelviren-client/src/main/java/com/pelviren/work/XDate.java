package com.pelviren.work;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

/**
 * XDate : 날짜/시간 문자열 처리.
 * 날짜는 yyyy-MM-dd, 시간은 HH:mm:ss, 일시는 yyyy-MM-dd HH:mm:ss 문자열로 다룬다.
 * 읽을 때는 숫자 사이의 구분 글자(-, /, . 등)는 가리지 않으며 yyyyMMdd, HHmmss 처럼 붙여 쓴 것도 받는다.
 */
public class XDate {
  private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
  private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
  private static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

  /** 지금 일시 (yyyy-MM-dd HH:mm:ss) */
  public static String getNow() {
    return LocalDateTime.now().format(DATETIME);
  }

  /** 오늘 날짜 (yyyy-MM-dd) */
  public static String getDate() {
    return LocalDate.now().format(DATE);
  }

  // ------------------------------------------------------------------ 읽기

  /** 문자열 안의 숫자 묶음들 */
  private static String[] digitGroups(String s) {
    String t = s.trim().replaceAll("[^0-9]+", " ").trim();
    return t.length() < 1 ? new String[0] : t.split(" ");
  }

  /** 날짜로 시작하는 문자열인가 (yyyyMMdd... 또는 yyyy-M-d...) */
  private static boolean isDateLike(String[] g) {
    return g.length > 0 && (g[0].length() >= 8 || g[0].length() == 4 && g.length >= 3);
  }

  /** 일시 문자열의 연, 월, 일, 시, 분, 초 (없는 시간은 0) */
  private static int[] dateFields(String s) throws Exception {
    String[] g = digitGroups(s == null ? "" : s);
    if (!isDateLike(g)) throw new Exception("XDate: not a date " + s);
    int[] f = new int[6];
    if (g[0].length() >= 8) { // yyyyMMdd[HHmmss]
      String c = String.join("", g);
      f[0] = Integer.parseInt(c.substring(0, 4));
      for (int i = 1, p = 4; i < 6 && c.length() >= p + 2; i++, p += 2) f[i] = Integer.parseInt(c.substring(p, p + 2));
    }
    else {
      for (int i = 0; i < 6 && i < g.length; i++) f[i] = Integer.parseInt(g[i]);
    }
    return f;
  }

  private static LocalDate toDate(String s) throws Exception {
    int[] f = dateFields(s);
    return LocalDate.of(f[0], f[1], f[2]);
  }

  private static LocalDateTime toDateTime(String s) throws Exception {
    int[] f = dateFields(s);
    return LocalDateTime.of(f[0], f[1], f[2], f[3], f[4], f[5]);
  }

  /** 시간 (일시이면 그 시간 부분): H, HHmm, HHmmss 또는 H:m[:s] */
  private static LocalTime toTime(String s) throws Exception {
    String[] g = digitGroups(s == null ? "" : s);
    if (isDateLike(g)) return toDateTime(s).toLocalTime();
    if (g.length < 1) throw new Exception("XDate: not a time " + s);
    int[] t = new int[3];
    if (g.length == 1) {
      String c = g[0].length() % 2 == 1 ? "0" + g[0] : g[0];
      for (int i = 0, p = 0; i < 3 && c.length() >= p + 2; i++, p += 2) t[i] = Integer.parseInt(c.substring(p, p + 2));
    }
    else {
      for (int i = 0; i < 3 && i < g.length; i++) t[i] = Integer.parseInt(g[i]);
    }
    return LocalTime.of(t[0], t[1], t[2]);
  }

  // ------------------------------------------------------------------ 형식

  /** 날짜 부분 (yyyy-MM-dd) */
  public static String formatDate(String value) throws Exception {
    return toDate(value).format(DATE);
  }

  public static String formatDate(java.util.Date value) throws Exception {
    return new java.sql.Date(value.getTime()).toLocalDate().format(DATE);
  }

  /** 일시 (yyyy-MM-dd HH:mm:ss) */
  public static String formatDateTime(String value) throws Exception {
    return toDateTime(value).format(DATETIME);
  }

  /**
   * 입력한 날짜/시간 문자열을 형식에 맞춘다. 빠진 앞부분(연, 월)은 now 에서 채운다.
   * <ul>
   * <li>1 날짜: d, dd, MMdd, yyMMdd, yyyyMMdd 또는 구분 글자로 나눈 M-d, y-M-d</li>
   * <li>2 시간: H, HHmm, HHmmss 또는 H:m[:s]</li>
   * <li>3 일시: 날짜 [공백 시간] (시간이 없으면 00:00:00)</li>
   * </ul>
   * @param value String 입력값
   * @param now String 기준 일시
   * @param mode int 형식
   * @return String
   */
  public static String parse(String value, String now, int mode) throws Exception {
    switch (mode) {
      case 1:
        return completeDate(value, toDate(now)).format(DATE);
      case 2:
        return toTime(value).format(TIME);
      case 3: {
        String v = value.trim();
        int sp = v.indexOf(' ');
        LocalDate d = completeDate(sp < 0 ? v : v.substring(0, sp), toDate(now));
        LocalTime t = sp < 0 ? LocalTime.MIDNIGHT : toTime(v.substring(sp + 1));
        return d.atTime(t).format(DATETIME);
      }
      default:
        throw new Exception("XDate: unknown parse mode " + mode);
    }
  }

  private static LocalDate completeDate(String value, LocalDate now) throws Exception {
    String[] g = digitGroups(value);
    int y = now.getYear(), m = now.getMonthValue(), d;
    if (g.length == 1) {
      String c = g[0];
      switch (c.length()) {
        case 1: case 2:
          d = Integer.parseInt(c);
          break;
        case 3: case 4:
          c = c.length() == 3 ? "0" + c : c;
          m = Integer.parseInt(c.substring(0, 2));
          d = Integer.parseInt(c.substring(2));
          break;
        case 6:
          y = y / 100 * 100 + Integer.parseInt(c.substring(0, 2));
          m = Integer.parseInt(c.substring(2, 4));
          d = Integer.parseInt(c.substring(4));
          break;
        case 8:
          return toDate(c);
        default:
          throw new Exception("XDate: not a date " + value);
      }
    }
    else if (g.length == 2) {
      m = Integer.parseInt(g[0]);
      d = Integer.parseInt(g[1]);
    }
    else if (g.length == 3) {
      y = Integer.parseInt(g[0]);
      if (g[0].length() <= 2) y += now.getYear() / 100 * 100;
      m = Integer.parseInt(g[1]);
      d = Integer.parseInt(g[2]);
    }
    else throw new Exception("XDate: not a date " + value);
    return LocalDate.of(y, m, d);
  }

  /**
   * 번호(목록번호)를 형식에 맞춘다. 형식의 글자는
   * <ul>
   * <li>'#', '0' : 숫자 자리 - 입력한 숫자로, 모자라면 0 으로 채운다</li>
   * <li>'y', 'M', 'd' : 날짜 자리 - 입력한 숫자로, 모자라면 오늘 날짜(yyyy, MM, dd 의 끝자리)로 채운다</li>
   * <li>그 밖의 글자 : 그대로 쓰는 구분 글자</li>
   * </ul>
   * 형식과 입력값을 오른쪽 끝부터 맞춰 가며, 입력값의 구분 글자를 만나면 그 앞 자리들은 채움값으로 채운다.
   * 형식보다 긴 입력값의 남은 앞부분(머리 코드 등)은 그대로 앞에 붙인다.
   * 예) 형식 yyyyMMdd-##### 에 A3-12 를 넣으면 A + (오늘 연월과 일 끝자리 3) + -00012
   * @param format String 형식 (null 이나 빈 값이면 value 그대로)
   * @param value String 입력값
   * @return String
   */
  public static String formatListNo(String format, String value) throws Exception {
    if (format == null || format.length() < 1 || value == null || value.trim().length() < 1) return value;
    String v = value.trim();
    LocalDate today = LocalDate.now();
    StringBuilder out = new StringBuilder();
    int vi = v.length() - 1;
    int[] run = new int[128]; // 날짜 글자별 지금까지 채운 자리수 (오른쪽부터)
    for (int fi = format.length() - 1; fi >= 0; fi--) {
      char f = format.charAt(fi);
      boolean digitSlot = f == '#' || f == '0' || f == 'y' || f == 'M' || f == 'd';
      if (!digitSlot) {
        if (vi >= 0 && v.charAt(vi) == f) vi--;
        out.append(f);
        continue;
      }
      if (vi >= 0 && Character.isDigit(v.charAt(vi))) {
        out.append(v.charAt(vi--));
      }
      else if (f == '#' || f == '0') {
        out.append('0');
      }
      else {
        String part = f == 'y' ? String.valueOf(today.getYear())
            : String.format("%02d", f == 'M' ? today.getMonthValue() : today.getDayOfMonth());
        int k = part.length() - 1 - run[f];
        out.append(k >= 0 ? part.charAt(k) : '0');
      }
      if (f == 'y' || f == 'M' || f == 'd') run[f]++;
    }
    return v.substring(0, vi + 1) + out.reverse();
  }

  // ------------------------------------------------------------------ 계산

  /** 두 날짜 사이의 날수 (to - from) */
  public static int getDateDiff(String from, String to) throws Exception {
    return (int) ChronoUnit.DAYS.between(toDate(from), toDate(to));
  }

  /** 날짜에 날수를 더한 날짜 */
  public static String getDateAdd(String date, int days) throws Exception {
    return toDate(date).plusDays(days).format(DATE);
  }

  /** 그 달의 첫날 */
  public static String getDateFirst(String date) throws Exception {
    return toDate(date).withDayOfMonth(1).format(DATE);
  }

  /** 그 달의 마지막 날 */
  public static String getDateLast(String date) throws Exception {
    LocalDate d = toDate(date);
    return d.withDayOfMonth(d.lengthOfMonth()).format(DATE);
  }

  /** 그 달의 day 일 (달의 날수보다 크면 마지막 날, 1 보다 작으면 첫날) */
  public static String getDateThis(String date, int day) throws Exception {
    LocalDate d = toDate(date);
    return d.withDayOfMonth(Math.max(1, Math.min(day, d.lengthOfMonth()))).format(DATE);
  }

  /**
   * 일시의 날짜가 기간 안에 있는가 (경계 포함, 빈 경계는 제한 없음)
   * @param value String 일시
   * @param from String 시작 날짜
   * @param to String 끝 날짜
   */
  public static boolean isRangeDate(String value, String from, String to) throws Exception {
    LocalDate d = toDate(value);
    if (from != null && from.trim().length() > 0 && d.isBefore(toDate(from))) return false;
    if (to != null && to.trim().length() > 0 && d.isAfter(toDate(to))) return false;
    return true;
  }

  /**
   * 일시의 시간이 시간대 안에 있는가 (경계 포함).
   * 두 경계가 다 비면 시간대가 없으므로 false, 한쪽만 비면 그쪽은 제한 없음.
   * 시작이 끝보다 늦으면 자정을 넘는 시간대로 본다.
   * @param value String 일시 또는 시간
   * @param from String 시작 시간
   * @param to String 끝 시간
   */
  public static boolean isRangeTime(String value, String from, String to) throws Exception {
    boolean noFrom = from == null || from.trim().length() < 1;
    boolean noTo = to == null || to.trim().length() < 1;
    if (noFrom && noTo) return false;
    LocalTime t = toTime(value);
    LocalTime f = noFrom ? LocalTime.MIN : toTime(from);
    LocalTime e = noTo ? LocalTime.MAX : toTime(to);
    if (f.isAfter(e)) return !t.isBefore(f) || !t.isAfter(e);
    return !t.isBefore(f) && !t.isAfter(e);
  }
}
