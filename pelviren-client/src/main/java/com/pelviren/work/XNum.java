/*
 * Formats and parses numbers for six categories (quantity, stock, price, subtotal, money,
 * account). Each category has a decimal count and a DecimalFormat pattern in instance fields, and
 * the format and convert methods hand that pair to the static format(double, int, String,
 * boolean), which picks a sign section, checks the pair with isFormatError, rounds in roundHalf
 * and finishes in formatSection. Construction fills the fields in a fixed order:
 * setDisplayDecimalType rewrites the built-in patterns, setFormatStyle overrides them with values
 * read through XLet.kRead, and loadConfig reads the account prefix and suffix. getSelf returns one
 * cached instance and resets its server flag on every call. The static half parses loose numeric
 * text, evaluates arithmetic formulas with conditional groups, spells numbers with configured
 * Chinese words, and builds file names, radix strings and random strings, with most of its texts
 * taken from the decodedStrings table.
 */
package com.pelviren.work;

import com.pelviren.bjnet.server.FormulaTerm;
import com.pelviren.client.edit.XEText;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 字符串格式化
 */
public class XNum {
  /**
   * Each category keeps a decimal count and a pattern as a pair. isFormatError rejects a pair
   * whose decimal count is larger than the number of characters after the pattern's last dot, so
   * setFormatStyle always replaces both members together.
   */
  private int qtyDecimal = 0;
  private String qtyFormat = decodedStrings[38];

  private int stkDecimal = 0;
  private String stkFormat = decodedStrings[38];

  private int priDecimal = 2;
  private String priFormat = decodedStrings[39];

  private int subDecimal = 2;
  private String subFormat = decodedStrings[39];

  /**
   * The money pair also feeds the account pair, because setFormatStyle copies the money decimal
   * count and pattern into accDecimal and accFormat.
   */
  private int mnyDecimal = 0;
  private String mnyFormat = decodedStrings[39];

  private int accDecimal = 0;
  private String accFormat = decodedStrings[39];
  /**
   * loadConfig overwrites these from configuration, and formatAcc appends one of the two to every
   * result depending on how the formatted text starts.
   */
  private String accPrefix = "";
  private String accSuffix = decodedStrings[40];
  /**
   * Passed as the noCtl argument of the static format, so when it is true every match of the
   * table-15 pattern is removed from the pattern before formatting.
   */
  private boolean server=false;
  /**
   * FORMAT is the fallback pattern for an empty pattern or an unknown category. FORMATX is one
   * DecimalFormat built from it and shared by roundHalf, format(double), format(Object) and
   * getNumToChinese.
   */
  public static final String FORMAT = xorDecode(xorChars(""));
  public static final String FORMAT_NUM = xorDecode(xorChars(""));
  public static final NumberFormat FORMATX = new DecimalFormat(FORMAT);

  /**
   * Category codes accepted by getDecimal, getFormat, getFormatStyleKey and format(XField,
   * double); any other code falls to the default branch of those switches.
   */
  public final static int BQTY = 24;
  public final static int BSTK = 25;
  public final static int BPRI = 26;
  public final static int BSUB = 27;
  public final static int BMNY = 28;
  /**
   * Values for decimalStyle. setFormatStyle maps a stored style number t to t + 1, so a stored 0
   * selects DECIMAL_FIX and a stored 1 selects DECIMAL_FLOAT.
   */
  public static final byte DECIMAL_FIX = 1;
  public static final byte DECIMAL_FLOAT = 2;
  private byte decimalStyle = DECIMAL_FLOAT;
  /**
   * Filled lazily by getSelf(boolean) and shared by every caller after the first.
   */
  private static XNum instance = null;

  /**
   * getCompute splits a formula on MULTI_FORMULA_SPILT (used as a regular expression) into
   * alternatives tried in order.
   */
  public static final String MULTI_FORMULA_GAP = xorDecode(xorChars(""));
  public static final String MULTI_FORMULA_SPILT = xorDecode(xorChars(""));

	/**
	 * Static initialisers run in textual order, and the operators and Chinese word arrays declared
	 * further down read entries of this table, so it has to be filled before them; the instance
	 * field initialisers above read it only when an object is constructed.
	 */
	private static String decodedStrings[]=new String[68];
	static{
		// Every slot is produced the same way: the literal goes through xorChars and then
		// xorDecode, and the interned result is stored.
		decodedStrings[0]=xorDecode(xorChars(""));
		decodedStrings[1]=xorDecode(xorChars(""));
		decodedStrings[2]=xorDecode(xorChars(""));
		decodedStrings[3]=xorDecode(xorChars(""));
		decodedStrings[4]=xorDecode(xorChars(""));
		decodedStrings[5]=xorDecode(xorChars(""));
		decodedStrings[6]=xorDecode(xorChars(""));
		decodedStrings[7]=xorDecode(xorChars(""));
		decodedStrings[8]=xorDecode(xorChars(""));
		decodedStrings[9]=xorDecode(xorChars(""));
		decodedStrings[10]=xorDecode(xorChars(""));
		decodedStrings[11]=xorDecode(xorChars(""));
		decodedStrings[12]=xorDecode(xorChars(""));
		decodedStrings[13]=xorDecode(xorChars(""));
		decodedStrings[14]=xorDecode(xorChars(""));
		decodedStrings[15]=xorDecode(xorChars(""));
		decodedStrings[16]=xorDecode(xorChars(""));
		decodedStrings[17]=xorDecode(xorChars(""));
		decodedStrings[18]=xorDecode(xorChars(""));
		decodedStrings[19]=xorDecode(xorChars(""));
		decodedStrings[20]=xorDecode(xorChars(""));
		decodedStrings[21]=xorDecode(xorChars(""));
		decodedStrings[22]=xorDecode(xorChars(""));
		decodedStrings[23]=xorDecode(xorChars(""));
		decodedStrings[24]=xorDecode(xorChars(""));
		decodedStrings[25]=xorDecode(xorChars(""));
		decodedStrings[26]=xorDecode(xorChars(""));
		decodedStrings[27]=xorDecode(xorChars(""));
		decodedStrings[28]=xorDecode(xorChars(""));
		decodedStrings[29]=xorDecode(xorChars(""));
		decodedStrings[30]=xorDecode(xorChars(""));
		decodedStrings[31]=xorDecode(xorChars(""));
		decodedStrings[32]=xorDecode(xorChars(""));
		decodedStrings[33]=xorDecode(xorChars(""));
		decodedStrings[34]=xorDecode(xorChars(""));
		decodedStrings[35]=xorDecode(xorChars(""));
		decodedStrings[36]=xorDecode(xorChars(""));
		decodedStrings[37]=xorDecode(xorChars(""));
		decodedStrings[38]=xorDecode(xorChars(""));
		decodedStrings[39]=xorDecode(xorChars(""));
		decodedStrings[40]=xorDecode(xorChars(""));
		decodedStrings[41]=xorDecode(xorChars(""));
		decodedStrings[42]=xorDecode(xorChars(""));
		decodedStrings[43]=xorDecode(xorChars(""));
		decodedStrings[44]=xorDecode(xorChars(""));
		decodedStrings[45]=xorDecode(xorChars(""));
		decodedStrings[46]=xorDecode(xorChars(""));
		decodedStrings[47]=xorDecode(xorChars(""));
		decodedStrings[48]=xorDecode(xorChars(""));
		decodedStrings[49]=xorDecode(xorChars(""));
		decodedStrings[50]=xorDecode(xorChars(""));
		decodedStrings[51]=xorDecode(xorChars(""));
		decodedStrings[52]=xorDecode(xorChars(""));
		decodedStrings[53]=xorDecode(xorChars(""));
		decodedStrings[54]=xorDecode(xorChars(""));
		decodedStrings[55]=xorDecode(xorChars(""));
		decodedStrings[56]=xorDecode(xorChars(""));
		decodedStrings[57]=xorDecode(xorChars(""));
		decodedStrings[58]=xorDecode(xorChars(""));
		decodedStrings[59]=xorDecode(xorChars(""));
		decodedStrings[60]=xorDecode(xorChars(""));
		decodedStrings[61]=xorDecode(xorChars(""));
		decodedStrings[62]=xorDecode(xorChars(""));
		decodedStrings[63]=xorDecode(xorChars(""));
		decodedStrings[64]=xorDecode(xorChars(""));
		decodedStrings[65]=xorDecode(xorChars(""));
		decodedStrings[66]=xorDecode(xorChars(""));
		decodedStrings[67]=xorDecode(xorChars(""));
	}

  /**
   * Delegates with an empty format id (which already runs loadConfig) and then calls loadConfig a
   * second time.
   */
  public XNum() throws Exception {
    this("");
    loadConfig();
  }

  /**
   * Order matters: the built-in patterns are first reshaped for the current decimalStyle, then
   * stored settings replace them (throwing if a stored pair fails isFormatError), and only then
   * are the account prefix and suffix loaded.
   */
  public XNum(String sid) throws Exception {
    setDisplayDecimalType(decimalStyle);
    setFormatStyle(sid);
    loadConfig();
  }

  /**
   * Reads one XLang entry and splits it with the table-17 pattern; parts 1 and 2 become the prefix
   * and suffix. Any failure, such as a missing entry or too few parts, is swallowed. If part 1
   * exists but part 2 does not, the prefix is updated and the old suffix stays.
   */
  private void loadConfig() {
    try {
      accPrefix = XLang.cls(decodedStrings[46]).split(decodedStrings[17])[1];
      accSuffix = XLang.cls(decodedStrings[46]).split(decodedStrings[17])[2];
    }
    catch (Exception ex) {
    }
  }

  public boolean isServer() {
    return server;
  }

  /**
   * Changes the noCtl flag used by every instance formatter; a later getSelf call replaces
   * whatever is set here.
   */
  public void setServer(boolean server) {
    this.server = server;
  }

  /**
   * 根据字符创的类型方式显示字字符创，本方法设置 转化字字符创的类型
   * DECIMAL_FLOAT浮动小数，字符创带小数位的保持原样，不带小数的不补零
   * DECIMAL_FIX 固定小数，不足小数位，补零
   *
   * @param type int
   */
  public void setDisplayDecimalType(int type) {
    // Only the patterns are rewritten; the decimal counts stay as they are, and the style is
    // recorded afterwards for getDecimalStyle.
    qtyFormat = padDecimals(type, qtyFormat);
    stkFormat = padDecimals(type, stkFormat);
    priFormat = padDecimals(type, priFormat);
    subFormat = padDecimals(type, subFormat);
    mnyFormat = padDecimals(type, mnyFormat);
    accFormat = padDecimals(type, accFormat);
    decimalStyle = (byte) type;
  }

  /**
   * 根据字符创的类型方式显示字字符创，本方法设置 转化字字符创的类型
   * DECIMAL_FLOAT浮动小数，字符创带小数位的保持原样，不带小数的不补零
   * DECIMAL_FIX 固定小数，不足小数位，补零
   *
   * @param decimalType int
   * @param format String
   * @return String
   */
  private String padDecimals(int decimalType, String format) {
    // A null pattern becomes an empty one; a pattern with no dot, or with nothing after its first
    // dot, is returned as it is.
    if (format == null) {
      return "";
    }
    int p = format.indexOf('.');
    if (p < 0) {
      return format;
    }
    // s counts every character after the first dot. For "#,##0.00", p is 5 and s is 8 - 5 - 1 = 2,
    // so the result is "#,##0." followed by two copies of the pad string chosen for the given
    // style.
    int s = format.length() - p - 1;
    if (s < 1) {
      return format;
    }
    String pad = decimalType == DECIMAL_FIX ? "" : "";
    return format.substring(0, p + 1) + XLet.string(pad, s);
  }

  /**
   * 获取目前的小数显示方式
   *
   * @return int
   */
  public int getDecimalStyle() {
    return decimalStyle;
  }

  public String formatQty(double qty) throws Exception {
    // Uses the instance's quantity pair and server flag; the instance setting decides which
    // exceptions the static format can raise.
    return format(qty, qtyDecimal, qtyFormat,server);
  }

  public String formatQty(double qty, String zeroDisplay) throws Exception {
    // Only an exact zero is replaced, and a null zeroDisplay means zero is formatted like any
    // other value.
    if (qty == 0 && zeroDisplay != null) {
      return zeroDisplay;
    }
    return formatQty(qty);
  }

  /**
   * 格式化数量
   * @param qty double      数量
   * @param prefix String   前缀
   * @param suffix String   后缀
   * @return String         字符串
   * @throws Exception      异常
   */
  public String formatQty(double qty, String prefix, String suffix) throws Exception {
   // The local pattern shadows the field, so the stored qtyFormat is not changed. It is built as
   // prefix, base pattern, separator, suffix, base pattern, giving the static format two sections
   // to choose from by sign.
   String qtyFormat = new StringBuffer(prefix).append(this.qtyFormat).append("").append(suffix).append(this.qtyFormat).toString(); //负的
     return format(qty, qtyDecimal, qtyFormat,server);
  }

  public String formatQty(Object qty) throws Exception {
    // toNumber maps null to 0, a Number to its double value and anything else through parseDouble
    // of its text.
    return formatQty(toNumber(qty));
  }

  public String formatQty(Object qty, String zeroDisplay) throws Exception {
    return formatQty(toNumber(qty), zeroDisplay);
  }

  /**
   * 格式化数量
   * @param qty Object      数量
   * @param prefix String   前缀
   * @param suffix String   后缀
   * @return String         字符串
   * @throws Exception      异常
   */
  public String formatQty(Object qty, String prefix, String suffix) throws Exception {
    return formatQty(toNumber(qty), prefix, suffix);
  }

  public double convertQty(double qty) throws Exception {
    // Rounds to qtyDecimal by formatting with the table-4 pattern and parsing the text back.
    // Infinities and NaN are first mapped by convertValidDouble, and the pattern's output has to
    // be plain text that Double.parseDouble accepts.
    return Double.parseDouble(format(convertValidDouble(qty), qtyDecimal,
                                     decodedStrings[4]));
  }

  public double convertQty(String qty) throws Exception {
    // The string is first read loosely by parseDouble, so grouping characters and other non-digits
    // are dropped before rounding.
    return Double.parseDouble(format(qty, qtyDecimal, decodedStrings[4]));
  }

  public String formatStk(double stk) throws Exception {
    // Same path as formatQty, but with the stock pair.
    return format(stk, stkDecimal, stkFormat,server);
  }

  public String formatStk(double stk, String zeroDisplay) throws Exception {
    if (stk == 0 && zeroDisplay != null) {
      return zeroDisplay;
    }
    return formatStk(stk);
  }

  /**
   * 格式化存货
   * @param stk double      存货
   * @param prefix String   前缀
   * @param suffix String   后缀
   * @return String         字符串
   * @throws Exception      异常
   */
  public String formatStk(double stk, String prefix, String suffix) throws Exception {
    // Same two-section construction as the quantity variant, with the stock pattern and
    // stockDecimal.
    String stkFormat = new StringBuffer(prefix).append(this.stkFormat).append("").append(suffix).append(this.stkFormat).toString(); //负的
    return format(stk, stkDecimal, stkFormat,server);
  }

  public String formatStk(Object stk) throws Exception {
    return formatStk(toNumber(stk));
  }

  public String formatStk(Object stk, String zeroDisplay) throws Exception {
    return formatStk(toNumber(stk), zeroDisplay);
  }

  /**
   * 格式化存货
   * @param stk Object      存货
   * @param prefix String   前缀
   * @param suffix String   后缀
   * @return String         字符串
   * @throws Exception      异常
   */
  public String formatStk(Object stk, String prefix, String suffix) throws
      Exception {
    return formatStk(toNumber(stk), prefix, suffix);
  }

  public double convertStk(double stk) throws Exception {
    // Same round-trip through the table-4 pattern as convertQty, limited to stkDecimal digits.
    return Double.parseDouble(format(convertValidDouble(stk), stkDecimal,
                                     decodedStrings[4]));
  }

  public double convertStk(String stk) throws Exception {
    return Double.parseDouble(format(stk, stkDecimal, decodedStrings[4]));
  }

  public String formatPri(double pri) throws Exception {
    // Price formatting uses priDecimal, which defaults to 2, with the price pattern.
    return format(pri, priDecimal, priFormat,server);
  }

  public String formatPri(double pri, String zeroDisplay) throws Exception {
    if (pri == 0 && zeroDisplay != null) {
      return zeroDisplay;
    }
    return formatPri(pri);
  }

  /**
   * 格式化价格
   * @param pri double      价格
   * @param prefix String   前缀
   * @param suffix String   后缀
   * @return String         字符串
   * @throws Exception      异常
   */
  public String formatPri(double pri, String prefix, String suffix) throws Exception {
     // Builds the signed two-section price pattern locally and leaves priFormat untouched.
     String pFormat = new StringBuffer(prefix).append(this.priFormat).append("").append(suffix).append(this.priFormat).toString(); //负的
    return format(pri, priDecimal, pFormat,server);
  }

  public String formatPri(Object pri) throws Exception {
    return formatPri(toNumber(pri));
  }

  public String formatPri(Object pri, String zeroDisplay) throws Exception {
    return formatPri(toNumber(pri), zeroDisplay);
  }

  /**
   * 格式化价格
   * @param pri Object      价格
   * @param prefix String   前缀
   * @param suffix String   后缀
   * @return String         字符串
   * @throws Exception      异常
   */
  public String formatPri(Object pri, String prefix, String suffix) throws  Exception {
    return formatPri(toNumber(pri),prefix,suffix);
  }

  public double convertPri(double pri) throws Exception {
    // Rounds a price to priDecimal digits by formatting it and parsing the text back.
    return Double.parseDouble(format(convertValidDouble(pri), priDecimal,
                                     decodedStrings[4]));
  }

  public double convertPri(String pri) throws Exception {
    return Double.parseDouble(format(pri, priDecimal, decodedStrings[4]));
  }

  public String formatSub(double sub) throws Exception {
    // Subtotal formatting with the subtotal pair and the instance server flag.
    return format(sub, subDecimal, subFormat,server);
  }

  public String formatSub(double sub, String zeroDisplay) throws Exception {
    if (sub == 0 && zeroDisplay != null) {
      return zeroDisplay;
    }
    return formatSub(sub);
  }

  /**
   * 格式化小计
   * @param sub double      小计
   * @param prefix String   前缀
   * @param suffix String   后缀
   * @return String         字符串
   * @throws Exception      异常
   */
  public String formatSub(double sub, String prefix, String suffix) throws Exception {
    // Local two-section subtotal pattern; the field of the same name is not modified.
    String subFormat = new StringBuffer(prefix).append(this.subFormat).append("").append(suffix)
        .append(this.subFormat).toString(); //负的
    return format(sub, subDecimal, subFormat,server);
  }
  public String formatSub(Object sub) throws Exception {
    return formatSub(toNumber(sub));
  }

  public String formatSub(Object sub, String zeroDisplay) throws Exception {
    return formatSub(toNumber(sub), zeroDisplay);
  }

  /**
   * 格式化小计
   * @param sub Object      小计
   * @param prefix String   前缀
   * @param suffix String   后缀
   * @return String         字符串
   * @throws Exception      异常
   */
  public String formatSub(Object sub, String prefix, String suffix) throws
      Exception {
    return formatSub(toNumber(sub), prefix, suffix);
  }

  public double convertSub(double sub) throws Exception {
    // Rounds a subtotal to subDecimal digits through the table-4 pattern.
    return Double.parseDouble(format(convertValidDouble(sub), subDecimal,
                                     decodedStrings[4]));
  }

  public double convertSub(String sub) throws Exception {
    return Double.parseDouble(format(sub, subDecimal, decodedStrings[4]));
  }

  public String formatMny(double mny) throws Exception {
    // Money formatting with the money pair, which setFormatStyle also copies to the account pair.
    return format(mny, mnyDecimal, mnyFormat,server);
  }

  public String formatMny(double mny, String zeroDisplay) throws Exception {
    if (mny == 0 && zeroDisplay != null) {
      return zeroDisplay;
    }
    return formatMny(mny);
  }

  /**
   * 格式化发生额
   * @param mny double        发生额
   * @param prefix String     前缀
   * @param suffix String     后缀
   * @return String           字符串
   * @throws Exception        异常
   */
  public String formatMny(double mny, String prefix, String suffix) throws Exception {
        // Local two-section money pattern built from prefix and suffix around mnyFormat.
        String mnyFormat = new StringBuffer(prefix).append(this.mnyFormat).append("").append(suffix)
                           .append(this.mnyFormat).toString(); //负的
      return format(mny, mnyDecimal, mnyFormat,server);
    }

  public String formatMny(Object mny) throws Exception {
    return formatMny(toNumber(mny));
  }

  public String formatMny(Object mny, String zeroDisplay) throws Exception {
    return formatMny(toNumber(mny), zeroDisplay);
  }

  /**
   * 格式化发生额
   * @param mny Object          发生额
   * @param prefix String       前缀
   * @param suffix String       后缀
   * @return String             字符串
   * @throws Exception          异常
   */
  public String formatMny(Object mny, String prefix, String suffix) throws
      Exception {
    return formatMny(toNumber(mny), prefix, suffix);
  }

  public double convertMny(double mny) throws Exception {
    // Rounds money to mnyDecimal digits through the table-4 pattern.
    return Double.parseDouble(format(convertValidDouble(mny), mnyDecimal,
                                     decodedStrings[4]));
  }

  public double convertMny(String mny) throws Exception {
    return Double.parseDouble(format(mny, mnyDecimal, decodedStrings[4]));
  }

  /**
   * Shared conversion for the Object overloads: null gives 0, a Number is read directly, and any
   * other object goes through its toString text.
   */
  private static double toNumber(Object value) throws Exception {
    if (value==null)
      return 0;
    else if (value instanceof Number) {
      return ((Number)value).doubleValue();
    }
    else {
      return parseDouble(value.toString());
    }
  }

  // 对于负数需要加 负 字符
  public String formatAcc(double acc) throws Exception {
    // Formats with the account pair and then inspects the first character. When the result starts
    // with the tested marker, that character is dropped and accSuffix appended; otherwise
    // accPrefix is appended, so both texts end up after the number.
    String rtn=format(acc, accDecimal, accFormat,server);
    if (rtn.startsWith("")) {
      return rtn.substring(1)+accSuffix;
    }
    else {
      return rtn+accPrefix;
    }
  }

  public String formatAcc(Object acc) throws Exception{
    // A null argument is not a Number, so it takes the text branch with an empty string, which
    // parseDouble turns into 0.
    if (acc instanceof Number)
      return formatAcc(acc==null ? 0 : ((Number) acc).doubleValue());
    else
      return formatAcc(parseDouble(acc==null ? "" : acc.toString()));

  }

  public double convertAcc(double acc) throws Exception {
    // Rounds to accDecimal digits the same way as the other convert methods.
    return Double.parseDouble(format(convertValidDouble(acc), accDecimal,
                                     decodedStrings[4]));
  }

  public double convertAcc(String acc) throws Exception {
    return Double.parseDouble(format(acc, accDecimal, decodedStrings[4]));
  }

  public String format(XField field,double value) throws Exception {
	  // A field without its own pattern but with one of the five category codes uses the instance
	  // pair for that category, so a BPRI field is formatted with priDecimal and priFormat.
	  // Otherwise the field's own decimal count and pattern apply, and a null pattern there falls
	  // back to FORMAT inside the static format.
	  if (field.getFormat()==null && (field.getType() == BQTY || field.getType() == BSTK|| field.getType() == BPRI|| field.getType() == BSUB|| field.getType() == BMNY)) { // 字段未指定格式时，按类型取格式
		  return format(value, 
	              getDecimal(field.getType()),
	              getFormat(field.getType()),server);
	  }
	  else
		  return format(value, 
	              field.getDecimal(),
	              field.getFormat(),server);
  }

  public String format(XField field,String value) throws Exception {
	  // Text goes through parseDouble first, so any non-numeric characters are ignored.
	  return format(field,parseDouble(value));
  }
  public String format(XField field,Object value) throws Exception {
	  // A null value takes the text branch and becomes 0.
	  if (value instanceof Number)
		  return format(field,value==null ? 0 : ((Number)value).doubleValue());
	  else
		  return format(field,parseDouble(value==null ? "" : value.toString()));
  }

  public String format(XRowSet rowSet,String field) throws Exception {
	  double value=0;
	  // A null row set gives 0 formatted with FORMATX. An empty row set still uses the field's
	  // settings but formats 0 instead of reading a value.
	  if (rowSet!=null && !rowSet.isEmpty()) {
		  value=rowSet.getDouble(field);
	  }
	  return rowSet==null ? format(value) : format(rowSet.getField(field),value);
  }

  public String format(XEText et,double value) throws Exception {
	  // 未指定格式时，按绑定字段格式化
	  if (et.getFormat() == null && et.getField() != null) {
		  // A text control without its own pattern but bound to a field formats by that field's
		  // rules; otherwise its own decimal count and pattern apply.
		  return format(et.getField(),value);
	  }
    return format(value,
                  et.getDecimal(),
                  et.getFormat(),server);
  }

  public String format(XEText et, String value) throws Exception {
    return format(et,parseDouble(value));
  }

  public String format(XEText et, Object value) throws Exception {
    // Numbers are read directly; anything else, including null as empty text, goes through
    // parseDouble.
    return format(et,value instanceof Number ? ((Number)value).doubleValue() : parseDouble(value==null ? "" : value.toString()));
  }

  /**
   * 转化合法的双精度型数据
   *
   * @param value double 需要转化的双精度型数据
   * @return double 转化好的合法 双精度数据
   */
  public static double convertValidDouble(double value) throws Exception {
    // Positive infinity becomes Double.MAX_VALUE, negative infinity becomes 0, and NaN becomes 0,
    // so callers that format and reparse never meet a non-finite value.
    if (Double.isInfinite(value)) {
      return value < 0 ? 0 : Double.MAX_VALUE;
    }
    else if (Double.isNaN(value)) {
      return 0;
    }
    else {
      return value;
    }
  }

  /**
   * 返回数字对象实例
   *
   * @return XNum
   */
  public static XNum getSelf(boolean isServer) throws Exception {
    // The instance is created on first use, and every call then resets the shared server flag.
    // After getSelf(true) followed by getSelf(), all holders of the instance format with the flag
    // false.
    if (instance == null) {
      instance = new XNum();
    }
    instance.server=isServer;
    return instance;
  }

  public static XNum getSelf() throws Exception {
    return getSelf(false);
  }

  /**
   *设置格式信息
   * @param formatId String id
   * @param key String  key值
   * @throws Exception
   */
  public void setFormatStyle(String formatId, String key) throws Exception {
    // 读到的配置与当前不同时才校验并更新
    int decimal = XLet.kRead(formatId, key + decodedStrings[27],
                             qtyDecimal);
    // Each read passes the current value as the default, so a key that is missing leaves that
    // category as it is.
    String format = XLet.kRead(formatId, key + decodedStrings[24],
                               qtyFormat);
    // The patterns are compared by reference with !=, so an equal but distinct string from the
    // read still goes through validation and assignment. A failing category throws with the key in
    // the message, and categories already applied before it keep their new values.
    if (decimal != qtyDecimal || format != qtyFormat) {
      if (isFormatError(decimal, format)) {
        throw new Exception(decodedStrings[33] +
                            key + decodedStrings[35]);
      }
      qtyDecimal = decimal;
      qtyFormat = format;
    }

    decimal = XLet.kRead(formatId, key + decodedStrings[30],
                         stkDecimal);
    format = XLet.kRead(formatId, key + decodedStrings[36],
                        stkFormat);
    if (decimal != stkDecimal || format != stkFormat) {
      if (isFormatError(decimal, format)) {
        throw new Exception(decodedStrings[33] +
                            key + decodedStrings[32]);
      }
      stkDecimal = decimal;
      stkFormat = format;
    }

    decimal = XLet.kRead(formatId, key + decodedStrings[21],
                         priDecimal);
    format = XLet.kRead(formatId, key + decodedStrings[22],
                        priFormat);
    if (decimal != priDecimal || format != priFormat) {
      if (isFormatError(decimal, format)) {
        throw new Exception(decodedStrings[33] +
                            key + decodedStrings[34]);
      }
      priDecimal = decimal;
      priFormat = format;
    }

    decimal = XLet.kRead(formatId, key + decodedStrings[26],
                         subDecimal);
    format = XLet.kRead(formatId, key + decodedStrings[31],
                        subFormat);
    if (decimal != subDecimal || format != subFormat) {
      if (isFormatError(decimal, format)) {
        throw new Exception(decodedStrings[33] +
                            key + decodedStrings[23]);
      }
      subDecimal = decimal;
      subFormat = format;
    }

    decimal = XLet.kRead(formatId, key + decodedStrings[25],
                         mnyDecimal);
    format = XLet.kRead(formatId, key + decodedStrings[20],
                        mnyFormat);
    if (decimal != mnyDecimal || format != mnyFormat) {
      if (isFormatError(decimal, format)) {
        throw new Exception(decodedStrings[33] +
                            key + decodedStrings[29]);
      }
      mnyDecimal = decimal;
      mnyFormat = format;
      // Money settings are copied to the account pair here, which is the only place the account
      // pair is changed.
      accDecimal = decimal;
      accFormat = format;
    }

    // A default of -1 means no style was stored; a stored value t is shifted to t + 1 to match
    // DECIMAL_FIX and DECIMAL_FLOAT.
    int type = XLet.kRead(formatId, key + decodedStrings[28], -1);
    if (type > -1) {
      setDisplayDecimalType(type + 1);
    }
  }

  public void setFormatStyle(String formatId) throws Exception {
    // Uses an empty key, so the setting names are read without a prefix.
    setFormatStyle(formatId, "");
  }

  public static String getFormatStyleKey(int type) throws Exception {
    // Only the five category codes have a key; any other code throws with the table-58 message.
    switch (type) {
      case XNum.BQTY:
        return decodedStrings[57];
      case XNum.BPRI:
        return decodedStrings[56];
      case XNum.BSTK:
        return decodedStrings[54];
      case XNum.BSUB:
        return decodedStrings[55];
      case XNum.BMNY:
        return decodedStrings[53];
      default:
        throw new Exception(decodedStrings[58]);
    }
  }

  public void setFormatStyle(int logicType) throws Exception {
  }

  public double getMiniQty() {
    // Returns the smallest step for qtyDecimal: 1 to 4 give 0.1 to 0.0001, larger values use 10 to
    // the minus n (6 gives 1e-6), and 0 or a negative count gives 1.
    if (qtyDecimal == 1) {
      return 0.1;
    }
    if (qtyDecimal == 2) {
      return 0.01;
    }
    if (qtyDecimal == 3) {
      return 0.001;
    }
    if (qtyDecimal == 4) {
      return 0.0001;
    }
    if (qtyDecimal > 4) {
      return Math.pow(10, -qtyDecimal);
    }
    return 1;
  }

  /**
   * 获取指定类型的小数位数
   *
   * @param type int
   * @return int
   */
  public int getDecimal(int type, boolean isCheckErr) throws Exception {
    // An unknown code returns 0 when isCheckErr is false and throws with the code appended when it
    // is true.
    switch (type) {
      case XNum.BQTY:
        return qtyDecimal;
      case XNum.BSTK:
        return stkDecimal;
      case XNum.BPRI:
        return priDecimal;
      case XNum.BSUB:
        return subDecimal;
      case XNum.BMNY:
        return mnyDecimal;
      default:
        if (isCheckErr) {
          throw new Exception(decodedStrings[37] + type);
        }
        return 0;
    }
  }

  public int getDecimal(int type) throws Exception {
    return getDecimal(type, false);
  }

  /**
   * 获取指定类型的格式
   *
   * @param type int
   * @param isCheckErr boolean
   * @return String
   */
  public String getFormat(int type, boolean isCheckErr) throws Exception {
    // Unknown codes return FORMAT unless isCheckErr asks for an exception.
    switch (type) {
      case XNum.BQTY:
        return qtyFormat;
      case XNum.BSTK:
        return stkFormat;
      case XNum.BPRI:
        return priFormat;
      case XNum.BSUB:
        return subFormat;
      case XNum.BMNY:
        return mnyFormat;
      default:
        if (isCheckErr) {
          throw new Exception(decodedStrings[37] + type);
        }
        return FORMAT;
    }
  }

  /**
   * 获取指定类型的格式
   * @param type int  类型
   * @return String   字符串
   * @throws Exception    异常
   */
   public String getFormat(int type) throws Exception {
        return getFormat(type, false);
      }

  /**
   * 获取带前后缀的指定类型格式
   * @param type int  类型
   * @param prefix String 前缀
   * @param suffix String 后缀
   * @return String  格式
   * @throws Exception  异常
   */
  public String getFormat(int type,String prefix,String suffix) throws Exception {
    String format=getFormat(type,false);
   // Same prefix, pattern, separator, suffix, pattern layout as the formatX(double, prefix,
   // suffix) methods, so callers can rebuild that pattern for a category.
   return new StringBuffer(prefix).append(format).append("").append(suffix).append(format).toString();
  }

  /**
   * 获取格式模式
   *
   * @param type int          类别
   * @param decimal int       小数点位数
   * @param isLong boolean    是否长格式
   * @return String           字符串
   * @throws Exception        异常
   */
  public String getFormat(int type, int decimal, boolean isLong) throws Exception {
    // Only 0 to 4 decimals are accepted. The base pattern is chosen by isLong, and a fraction part
    // built by repeating a string decimal times is added only when decimal is above zero.
    if (decimal < 0 || decimal > 4) {
      throw new Exception(decodedStrings[41]);
    }
    String format = isLong ? decodedStrings[38] : decodedStrings[42];
    return format + (decimal == 0 ? "" : "") +
        (decimal == 0 ? "" : XLet.string("", decimal));
  }

  /**
   * 获取格式要素小数位数
   *
   * @param format String 格式要素
   * @return int
   */
  public static int getFormatDigits(String format) throws Exception {
    // Counts every character after the last dot, including any suffix text: "0.000" gives 5 - 1 -
    // 1 = 3, and "0.00%" gives 3 as well. A pattern without a dot gives 0.
    int p = format.lastIndexOf('.');
    if (p < 0) {
      return 0;
    }
    return format.length() - p - 1;
  }

  /**
   * 获取格式要素小数位数
   * @param type
   * @return
   * @throws Exception
   */
  public int getFormatDigits(int type) throws Exception {
        // The pattern is trimmed first so trailing spaces do not count as decimal places.
        String format = getFormat(type);
        format = format.trim();
        return getFormatDigits(format);
   }

  /**
   * 转化双精度型数据
   * @param value double 需要转化的双精度型数据
   * @param decimal int 确定需要转化的小数点
   * @return double 转化成功的精度数据
   */
  public static double convertDouble(double value, int decimal) throws
      Exception {
    // Counts outside -10 to 10 are reset to 0. A negative count inside that range is kept and then
    // rejected by isFormatError, so -3 throws while -11 is formatted with 0 decimals.
    if (decimal < -10 || decimal > 10) {
      decimal = 0;
    }
    return Double.parseDouble(format(convertValidDouble(value),
                                     decimal, decodedStrings[4]));
  }

  /**
   * 把字符串的格式化数据转换为可用的数值型数据
   * @param c String   数值型字符串
   * @return double    转换好的数字类型
   */
  public static double parseDouble(String c) throws Exception {
    if (c == null) {
      return 0;
    }
    // Keeps the digits and only the first dot, and drops every other character, so "1,234.5.6" is
    // read as "1234.56". A '-' takes the sign branch only while nothing has been kept yet.
    char t[] = c.trim().toCharArray();
    double r = 0;
    StringBuffer sb = new StringBuffer();
    boolean isAddDot = false;
    for (int i = 0; i < t.length; i++) {
      char x = t[i];
      if (x >= '0' && x <= '9') {
        sb.append(x);
      }
      else if (x == '.') {
        if (!isAddDot) {
          sb.append(x);
          isAddDot = true;
        }
      }
      else if (x == '-' && sb.toString().equals("")) {
        sb.append("");
      }
    }
    // Text with nothing kept, such as "" or "abc", makes Double.parseDouble throw, and the catch
    // leaves r at 0.
    try {
      r = Double.parseDouble(sb.toString());
    }
    catch (Exception ex) {
    }
    if (isInvalid(r)) {
      throw new Exception(decodedStrings[67]);
    }
    return r;
  }

  /**
   * 把整数格式化数据为可用的数值型数据
   * @param c String   数值型字符串
   * @return long      转换好的长整型数字
   */
  public static long parseLong(String c) throws Exception {
    // Rounds half up through Math.round, so "2.5" gives 3 and "2.4" gives 2.
    return Math.round(parseDouble(c));
  }

  /**
   * 判断是否是非法的数字
   * @param d double    需要判断的double类型数据
   * @return boolean    是否非法
   */

  public static boolean isInvalid(double d) throws Exception {
    // Only NaN counts as invalid; infinities pass.
    return Double.isNaN(d);
  }

  /**
   * 判断是否是 数值类型字符串
   * @param c String     数值型字符串
   * @return boolean     是否是合法
   */
  public static boolean isNumberValue(String c) throws Exception {
    // Accepts anything Double.parseDouble accepts, such as surrounding spaces, exponents and
    // "NaN". A null argument raises NullPointerException, which the catch turns into false.
    try {
      Double.parseDouble(c);
      return true;
    }
    catch (Exception e) {
      return false;
    }
  }

  /**
   * 判断是否是 数字类型串
   * @param c String     数字类型串
   * @param length int   长度
   * @return boolean     是否是合法
   */
  public static boolean isNumberChar(String c, int length) throws Exception {
    if (c == null) {
      return false;
    }
    char t[] = c.toCharArray();
    // A positive length demands exactly that many characters, while zero or a negative length
    // accepts any length, including an empty string, which returns true.
    if (length > 0 && t.length != length) {
      return false;
    }
    for (int i = 0; i < t.length; i++) {
      if (t[i] > '9' || t[i] < '0') {
        return false;
      }
    }
    return true;
  }

  /**
   * 判断是否是错误的格式
   * @param decimal int           小数位数
   * @param format String         格式
   * @return boolean              是否错误
   * @throws Exception
   */
   public static boolean isFormatError(int decimal, String format) throws Exception {
        // An empty or null pattern is an error. So is a decimal count outside 0 to 10, or one
        // larger than the characters after the last dot: 3 decimals with "#,##0.00" fails because
        // only 2 are available.
        if (format == null || format.length() < 1) {
          return true;
        }
        int f = getFormatDigits(format);
        if (decimal > 10 || decimal < 0 || f < 0) {
          return true;
        }
        if (decimal > f) {
          return true;
        }
        return false;
   }

  /**
   * 格式化数字
   * @param value double          格式的数字
   * @param decimal int           小数位数
   * @param format String         转换的标准格式
   * @param noCtl boolean         是否控制字符
   * @return String               格式好的字符型数据
   * @throws Exception
   */
  public static String format(double value, int decimal, String format, boolean noCtl) throws
      Exception {
    // An empty pattern falls back to FORMAT. A pattern with ';' past its first two characters is
    // split into sections with the table-17 pattern.
    if (format == null || format.length() < 1) {
      format = FORMAT;
    }
    else if (format.indexOf(';') > 1) {
      String t[] = format.split(decodedStrings[17]);
      // A zero value with at least three sections returns the third section as literal text,
      // without any number formatting.
      if (value==0 && t.length>2) {
        return t[2];
      }
      else {
        // Non-negative values use the first section and negative values the second; the value is
        // then made positive so the sign comes only from the section's own text.
        format = value >= 0
          ? t[0]
          : t[1];
        if (value < 0) {
          value = 0 - value;
        }
      }
    }
    // Control characters are removed only after the section is chosen, so the check below sees the
    // stripped pattern.
    if (noCtl)
      format = format.replaceAll(decodedStrings[15], "");

    // Validation runs on the chosen section, so the decimal count must fit the section actually
    // used.
    if (isFormatError(decimal, format)) {
      throw new Exception(decodedStrings[16]);
    }
    if (Double.isNaN(value)) {
      value = 0;
    }
    DecimalFormat df = new DecimalFormat(format);
    // Rounding happens on the decimal text in roundHalf before DecimalFormat sees the value, and
    // the maximum fraction digits are capped at decimal even when the pattern allows more.
    double x = roundHalf(value, decimal);
    df.setMaximumFractionDigits(decimal);

    // formatSection receives the rounded value so its zero test matches what was printed.
    return formatSection(df.format(new Double(x)), format, x);
  }

  /**
   * Re-splits a sectioned pattern the same way as format, though only the
   * positive-greater-than-zero test differs here: a zero with fewer than three sections takes the
   * second section.
   */
  private static String formatSection(String value, String format, double x) throws Exception {
    if (format.indexOf(';') > 1) {
      String t[] = format.split(decodedStrings[17]);
      if (x==0 && t.length>2) {
        return t[2];
      }
      else {
        format = x > 0 ? t[0] : t[1];
      }
    }
    int p = format.indexOf(decodedStrings[45]);
    // Without the table-45 marker in the pattern, a zero value produces the literal from this line
    // and any other value keeps the DecimalFormat text.
    if (p < 0) {
      return (x==0) ? "" : value;
    } else {
      char[] chars = format.toCharArray();
      // ls starts at 1 and grows once for every character examined from two past the marker,
      // stopping after the first one that is not '0'. Characters "00x" give ls = 4; "00" up to the
      // end of the pattern gives ls = 3.
      int end = p + 2;

      int ls = 1;
      while (end < chars.length) {
        ls++;
        if (chars[end] != '0') {
          break;
        }
        end++;
      }
      if (x==0) {
        return decodedStrings[44] + XLet.string("", ls);
      } else {
        // When the search finds no separator, padding repeated ls times is appended. Otherwise
        // ldec is the number of characters after it, and ls - ldec more copies are added.
        p = value.indexOf("");
        if (p < 0 ) {
          return value + ""
              + XLet.string("", ls);
        }
        else {
          int ldec = value.length() - p - 1;
          return value + XLet.string("", ls - ldec);
        }
      }
    }
  }

  /**
   * 四舍五入
   * @param value double       需要转化的双精度型数据
   * @param decimal int        需要调整的小数点
   * @return double
   */
  private static double roundHalf(double value, int decimal) throws Exception {
    // Works on the text printed by FORMATX. If there is no separator, or the fraction already has
    // at most decimal characters, the value is returned unchanged.
    String c = FORMATX.format(value);
    int p = c.indexOf("");
    if (p < 0) {
      return value;
    }
    String dec = c.substring(p + 1);
    if (dec.length() <= decimal) {
      return value;
    }
    // The character at index decimal of the fraction decides. With fraction "341" and decimal 2 it
    // is '1', below '5', so the text is cut after two fraction digits and parsed. A '5' or higher
    // takes the other branch, which parses the cut text with an extra suffix.
    char ch = dec.charAt(decimal);
    if (ch < '5') {
      return Double.parseDouble(c.substring(0, p + decimal + 1));
    }
    else {
      c = c.substring(0, p + decimal + 1);
      return Double.parseDouble(c + "");
    }
  }

  /**
   * 格式化标准格式化型数据
   *
   * @param value double          标准数据
   * @param decimal int           转换的单位
   * @param format String         转换的格式
   * @return String               字符型数据
   * @throws Exception
   */
  public static String format(double value, int decimal, String format) throws
      Exception {
    // The public three-argument form never strips control characters.
    return format(value, decimal, format, false);
  }

  public static String format(String value, int decimal, String format) throws
      Exception {
    // Loose text parsing happens first, so "1,234.50" reaches the formatter as 1234.5.
    return format(parseDouble(value), decimal, format);
  }

  public static String format(String value, int decimal) throws Exception {
    // Uses FORMAT with the given decimal count, so the count must fit FORMAT's fraction length or
    // isFormatError throws.
    return format(parseDouble(value), decimal, FORMAT);
  }

  public static String format(double value, int decimal) throws Exception {
    return format(value, decimal, FORMAT);
  }

  /**
   * 数字转化
   *
   * @param value double
   * @return String
   * @throws Exception
   */
  public static String formatNum(double value) throws Exception {
    // Uses the FORMAT_NUM pattern directly through a new DecimalFormat, with no section handling,
    // rounding step or validation.
    return format(value, FORMAT_NUM);
  }

  public String formatNum(double value, String zeroDisplay) throws Exception {
      // Only an exact zero is replaced, and only when a zeroDisplay is given.
      if (value == 0 && zeroDisplay != null) {
        return zeroDisplay;
      }
      return formatNum(value);
    }

  public String formatNum(Object value) throws Exception {
        // A null value is not a Number, so it goes through parseDouble of empty text and formats
        // 0.
        if (value instanceof Number)
          return formatNum(value==null ? 0 : ((Number)value).doubleValue());
        else
          return formatNum(parseDouble(value==null ? "" : value.toString()));
  }

  public String formatNum(double value,String prefix,String suffix) throws Exception {
       // Formats with six decimals, so the static format throws unless the chosen section of the
       // composed pattern has at least six characters after its last dot.
       return format(value,6,new StringBuffer(prefix).append(FORMAT_NUM).append("").append(suffix).append(FORMAT_NUM).toString(),server);
  }

  public static String format(String value) throws Exception {
    // Loose parsing first, then the shared FORMATX pattern.
    return format(parseDouble(value));
  }

  public static String format(String value, String format) throws Exception {
    return format(parseDouble(value), format);
  }

  /**
   * 转换标准数字型数据为格式化数据
   *
   * @param value double
   * @return String
   */
  public static String format(double value) {
    // Uses the shared FORMATX instance, so output follows FORMAT exactly.
    return FORMATX.format(value);
  }

  public static String format(Object value) {
    // The conversion of the object to a double is left to XLet.getDouble.
    return FORMATX.format(XLet.getDouble(value));
  }

  /**
   * 转化标准双精度型数据
   *
   * @param value double 需要转化的双精度型数据
   * @param format String 转换的标准格式
   * @return String 转化成功的标准数据
   */
  public static String format(double value, String format) {
    // A new DecimalFormat is built on each call; a malformed pattern makes its constructor throw
    // IllegalArgumentException.
    return new DecimalFormat(format).format(value);
  }

  /**
   * 其他格式转化为双精度型数据
   *
   * @param ob Object 需要转化的数据
   * @return double 转化成功的双精度型数据
   */
  public static double doublex(Object ob) throws Exception {
    // Null and any type other than Number or String give 0; only the String branch can throw,
    // through parseDouble.
    if (ob == null) {
      return 0;
    }
    if (ob instanceof Number) {
      return ( (Number) ob).doubleValue();
    }
    else if (ob instanceof String) {
      return parseDouble(ob.toString());
    }
    else {
      return 0;
    }
  }

  /**
   * 其他格式转化为单精度型数据
   *
   * @param ob Object 需要转化的数据
   * @return float 转化成功的单精度型数据
   */
  public static float floatx(Object ob) throws Exception {
    // Narrows the double result to float, losing precision beyond float range or digits.
    return (float) doublex(ob);
  }

  /**
   * 其他格式转化为长整型数据
   *
   * @param ob Object 需要转化的数据
   * @return long 转化成功的长整型数据
   */
  public static long longx(Object ob) throws Exception {
    // Numbers are truncated by longValue while strings are rounded by parseLong, so the Double 2.7
    // gives 2 but the text "2.7" gives 3.
    if (ob == null) {
      return 0;
    }
    if (ob instanceof Number) {
      return ( (Number) ob).longValue();
    }
    else if (ob instanceof String) {
      return parseLong(ob.toString());
    }
    else {
      return 0;
    }
  }

  /**
   * 其他格式转化为整型数据
   *
   * @param ob Object 需要转化的数据
   * @return int 转化成功的整型数据
   */
  public static int intx(Object ob) throws Exception {
    // The long result is narrowed by a plain cast, which keeps only its low 32 bits.
    return (int) longx(ob);
  }

  /////////////////////////////////////////////
  // 计算
  //////////////////////////////////////////////
  public static double getCompute(String formula, String[] var) throws
      Exception {
    // Null or blank formulas give 0 without evaluation.
    try {
      double d = 0;
      if (formula == null) {
        return 0;
      }
      formula = formula.trim();
      if (formula.equals("")) {
        return 0;
      }
      // Variables are substituted by XLet.replace before splitting, so substituted text can itself
      // contain alternative separators.
      formula = XLet.replace(formula, var);

      // Alternatives are evaluated in order and the first non-zero result wins; if all give 0, the
      // last result, 0, is returned. Alternatives giving 0, 5 and 7 return 5.
      String[] fs=formula.split(MULTI_FORMULA_SPILT);
      for(int i=0;i<fs.length;i++) {
        d=evalFormula(fs[i],true);
        if (d!=0)
          return d;
      }
      return d;
    }
    catch (Exception ex) {
      // Any failure prints the formula after substitution to standard output and is rethrown
      // unchanged.
      System.out.println(decodedStrings[47] + formula);
      throw ex;
    }
  }

  /**
   * Conditional groups are replaced by their chosen branch text first (only when allowConditions
   * is true, as compareOne passes false for its operands), then the characters and bracket counts
   * are checked.
   */
  private static double evalFormula(String formula, boolean allowConditions) throws
      Exception {
    if (allowConditions) {
      formula = expandConditions(formula.trim());
    } else {
      formula = formula.trim();
    }
    checkFormula(formula);
    int p = formula.indexOf("");
    // Each pass takes the text from the last opening marker before the first closing marker, which
    // is an innermost group. It is evaluated and its first occurrence replaced by the result
    // printed through FORMATX with spaces around it, so nested results carry only the precision of
    // the FORMATX pattern.
    while (p >= 0) {
      int s = formula.lastIndexOf("", p);
      String sc = formula.substring(s, p + 1);
      formula = XLet.replace(formula, sc, XLet.add(" ",
          format(evalExpression(sc)), " "), 1);
      p = formula.indexOf("");
    }
    return evalExpression(formula);
  }

  /**
   * Only the counts of '(' and ')' are compared, not their order. Every other character must be a
   * digit or appear in table entry 1, otherwise the message names the character and the formula.
   */
  private static void checkFormula(String formula) throws Exception {
    char a[] = formula.toCharArray();
    int lb = 0;
    int rb = 0;
    for (int i = 0; i < a.length; i++) {
      char c = a[i];
      if (c == '(') {
        lb++;
      }
      else if (c == ')') {
        rb++;
      }
      else if ( (c < '0' || c > '9') &&
               decodedStrings[1].indexOf(String.valueOf(c)) <= -1) {
        throw new Exception(decodedStrings[0] +
                            c + decodedStrings[2] + formula);
      }
    }
    if (lb != rb) {
      throw new Exception(decodedStrings[3]);
    }
  }

  private static double evalExpression(String e) throws Exception {
    // The text between the bracket markers is taken through XLet.getMidst before tokenizing; an
    // empty term list evaluates to 0.
    e = XLet.getMidst(e, "", "");
    FormulaTerm[] arr = tokenize(e);
    if (arr == null || arr.length < 1) {
      return 0;
    }
    // First pass folds each '*', '/' or '%' term into the term before it, left to right. For
    // "2+3*4" the terms are +2, +3, *4; at the third, 3*4 = 12 takes '+' and the second term
    // becomes 0, so the sum is 14.
    for (int i = 0; i < arr.length; i++) {
      FormulaTerm p = arr[i];
      if (p.operator == '+' || p.operator == '-') {
        continue;
      }
      // A multiplicative first term has no left operand: "*3" tokenizes to a single '*' term and
      // throws.
      if (i == 0) {
        throw new Exception(decodedStrings[49]);
      }
      // Division or remainder by zero is turned into multiplication, so "5/0" evaluates to 5*0 = 0
      // instead of infinity or NaN.
      if (p.operator == '/' && p.value == 0) {
        p.operator = '*';
      }
      if (p.operator == '%' && p.value == 0) {
        p.operator = '*';
      }
      if (p.operator == '*')
        p.value = arr[i - 1].value * p.value;
      else if (p.operator == '%') {
        p.value = arr[i - 1].value % p.value;
      }
      else
        p.value = arr[i - 1].value / p.value;
      // The result inherits the left term's sign operator, and zeroing the left term keeps it from
      // being added twice; "8/2*3" folds to 4 and then 12.
      p.operator = arr[i - 1].operator;
      arr[i - 1].value = 0;
    }
    double d = 0;
    // Second pass adds or subtracts every remaining term; folded-away terms contribute 0.
    for (int i = arr.length - 1; i >= 0; i--) {
      if (arr[i].operator == '+') {
        d += arr[i].value;
      }
      else if (arr[i].operator == '-') {
        d -= arr[i].value;
      }
    }
    // A NaN sum, which can still arise from operands such as infinities, is reported with the
    // table-50 message.
    if (isInvalid(d)) {
      throw new Exception(decodedStrings[50]);
    }
    return d;
  }

  private static FormulaTerm[] tokenize(String e) throws
      Exception {
    // The first operand always carries '+', since oper starts there.
    char[] cs = e.toCharArray();
    char oper = '+';
    Object[] out = new Object[0];
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < cs.length; i++) {
      char c = cs[i];
      // A '-' arriving while the buffer holds only spaces or nothing is kept as part of the
      // operand, so "2*-3" becomes a '+' term with text "2" and a '*' term with text "-3".
      if (c == '-' && sb.toString().trim().equals("")) {
        sb.append(c);
      }
      else if (c == '+' || c == '-' || c == '*' || c == '/' || c == '%') {
        // Any operator closes the current operand under the previous operator, and the new
        // operator waits for the next operand.
        out = addToken(out, sb, oper);
        sb = new StringBuffer();
        oper = c;
      }
      else
        sb.append(c);
    }
    // The last operand is flushed after the loop; without this a trailing number would be lost.
    out = addToken(out, sb, oper);
    FormulaTerm[] arr = new FormulaTerm[out.length];
    System.arraycopy(out, 0, arr, 0, out.length);
    return arr;
  }

  private static Object[] addToken(Object[] out, StringBuffer sb, char oper) throws
      Exception {
    // Blank operands are skipped. Operand text goes through parseDouble, which drops spaces and
    // other non-digits, so "1 2" is read as 12.
    String c = XLet.getString(sb.toString());
    if (c.equals("")) {
      return out;
    }
    return XLet.addArray(out, new FormulaTerm(oper, parseDouble(c)));
  }

  /**
   * Curly braces must balance before anything is replaced. Table-59 matches are then rewritten to
   * the table-60 opening marker that the loop searches for.
   */
  private static String expandConditions(String formula) throws Exception {
    if (formula == null || formula.trim().equals("")) {
      return formula;
    }
    formula = formula.trim();
    checkBrackets(formula, true);
    formula = formula.replaceAll(decodedStrings[59], decodedStrings[60]);
    int p = formula.indexOf("");
    // Each pass takes the text from the last opening marker before the first closing marker, an
    // innermost conditional group, and replaces its first occurrence with the branch text evalIf
    // selects, padded with spaces.
    while (p >= 0) {
      int s = formula.lastIndexOf(decodedStrings[60], p);
      String sc = formula.substring(s, p + 1);
      formula = XLet.replace(formula, sc,
                             XLet.add(" ", evalIf(sc), " "), 1);
      p = formula.indexOf("");
    }
    return formula;
  }

  private static void checkBrackets(String formula, boolean iscurleBrackets) throws
    Exception {
    char b1=iscurleBrackets ? '{' : '(';
    char b2=iscurleBrackets ? '}' : ')';
    char a[] = formula.toCharArray();
    int lb = 0;
    int rb = 0;
    for (int i = 0; i < a.length; i++) {
      char c = a[i];
      if (c == b1) {
        lb++;
      }
      else if (c == b2) {
        rb++;
      }
    }
    if (lb != rb) {
      throw new Exception(decodedStrings[51] +b1+b2+decodedStrings[52]+formula);
    }
  }

  private static String evalIf(String e) throws Exception {
    // Drops the first three characters and the last one of the group. The rest must split with the
    // table-17 pattern into exactly three parts, condition, then-text and else-text, so neither
    // branch may contain that separator.
    String sif = e.substring(3, e.length() - 1);
    String[] par0 = sif.split(decodedStrings[17]);
    if (par0.length != 3) {
      throw new Exception(decodedStrings[62] +
                          e);
    }
    int p = 0;
    String src = par0[0].trim();
    // Only the condition's parentheses are balance-checked; the branch texts are returned
    // unevaluated and evaluated later by evalFormula.
    checkBrackets(src,false);

    src = src.trim();
    p = src.indexOf("");
    // Innermost bracketed sub-conditions are evaluated first and replaced by a result marker
    // before the whole condition is judged.
    while (p >= 0) {
      int s = src.lastIndexOf("", p);
      String sc = src.substring(s, p + 1);
      src = XLet.replace(src, sc,
                         XLet.add(" ", evalConditions(sc) ? ""
                                  : "", " "), 1);
      p = src.indexOf("");
    }
    return evalConditions(src) ? par0[1].trim() : par0[2].trim();
  }

  private static boolean evalConditions(String c) throws Exception {
    c = c.trim();
    // A condition starting with the tested marker loses its first and last characters, removing
    // one outer wrapper.
    if (c.startsWith("")) {
      c = c.substring(1, c.length() - 1);
    }
    String[] out = null;
    // Splits on table entry 63 into outer parts and each of those on entry 64 into inner parts,
    // writing a table-66 entry between outer parts and a table-65 entry between inner parts.
    // String.split always returns at least one element, so out is never left null.
    String[] ss = c.split(decodedStrings[63]);
    for (int i = 0; i < ss.length; i++) {
      if (i > 0)
        out = XLet.addArray(out, decodedStrings[66]);
      String[] aa = ss[i].split(decodedStrings[64]);
      for (int j = 0; j < aa.length; j++) {
        if (j > 0) {
          out = XLet.addArray(out, decodedStrings[65]);
        }
        out = XLet.addArray(out, aa[j]);
      }
    }

    // Evaluated left to right from true. A table-65 entry after a false result, or a table-66
    // entry after a true result, stops the scan and returns the current result; otherwise each
    // comparison replaces it.
    boolean f = true;
    for (int i = 0; i < out.length; i++) {
      if (out[i].equals(decodedStrings[65]) && !f) {
        break;
      }
      if (out[i].equals(decodedStrings[66]) && f) {
        break;
      }
      if (out[i].equals(decodedStrings[65]) ||
          out[i].equals(decodedStrings[66])) {
        continue;
      }
      f = compareOne(out[i]);
    }
    return f;
  }

  /**
   * The first operator in the operators array that occurs anywhere in the text is used, so array
   * order decides between operators that contain one another.
   */
  private static boolean compareOne(String c) throws Exception {
    int operID = -1;
    for (int i = 0; i < operators.length; i++) {
      if (c.indexOf(operators[i]) > -1) {
        operID = i;
        break;
      }
    }
    c = c.trim();
    // The literals from table entries 14 and 10 (ignoring case) are plain true and false results,
    // which is how sub-condition results substituted by evalIf are read back.
    if (c.equalsIgnoreCase(decodedStrings[14]) ||
        c.equals("")) {
      return true;
    }
    if (c.equalsIgnoreCase(decodedStrings[10]) || c.equals("")) {
      return false;
    }
    if (operID < 0) {
      throw new Exception(decodedStrings[6] + c);
    }
    String oper = operators[operID];
    // The text is split on the chosen operator; a missing right side compares against an empty
    // string.
    String[] ab = XLet.split(c, oper);
    String a = ab[0].trim();
    String b = ab.length > 1 ? ab[1].trim() : "";
    // The first prefix marker selects integer comparison: both sides are evaluated as formulas
    // without conditions and truncated to long, so 2.9 and 2 compare equal.
    if (a.startsWith("")) {
      long num1 = (long) evalFormula(a.substring(1), false); // 内部公式不能用评估条件
      long num2 = (long) evalFormula(b, false);
      if (oper.equals(decodedStrings[12])) {
     	return num1 == num2;
      }
      else if (oper.equals(decodedStrings[11])) {
     	return	num1 != num2;
      }
      else if (oper.equals("")) {
     	return num1 < num2;
      }
      else if (oper.equals("")) {
      	return num1 > num2;
      }
      else if (oper.equals(decodedStrings[13]) ||
               oper.equals(decodedStrings[8])) {
      	return num1 >= num2;
      }
      else if (oper.equals(decodedStrings[7]) ||
               oper.equals(decodedStrings[5])) {
      	return num1 <= num2;
      }
    }
    else if (a.startsWith("")) {
      // The second prefix marker compares the evaluated formulas as doubles, without truncation.
      double num1 = evalFormula(a.substring(1), false);
      double num2 = evalFormula(b, false);
      if (oper.equals(decodedStrings[12])) {
         return num1 == num2;
      }
      else if (oper.equals(decodedStrings[11])) {
         return num1 != num2;
      }
      else if (oper.equals("")) {
         return num1 < num2;
      }
      else if (oper.equals("")) {
         return num1 > num2;
      }
      else if (oper.equals(decodedStrings[13]) ||
               oper.equals(decodedStrings[8])) {
         return num1 >= num2;
      }
      else if (oper.equals(decodedStrings[7]) ||
               oper.equals(decodedStrings[5])) {
         return num1 <= num2;
      }
    }
    else {
      // Without a prefix, both sides are compared as text with String.compareTo, so "10" sorts
      // before "9".
      if (oper.equals(decodedStrings[12]))
        return a.equals(b);
      else if (oper.equals(decodedStrings[11])) {
        return !a.equals(b);
      }
      else if (oper.equals("")) {
        return a.compareTo(b) < 0;
      }
      else if (oper.equals("")) {
        return a.compareTo(b) > 0;
      }
      else if (oper.equals(decodedStrings[13]) ||
               oper.equals(decodedStrings[8])) {
        return a.compareTo(b) >= 0;
      }
      else if (oper.equals(decodedStrings[7]) ||
               oper.equals(decodedStrings[5])) {
        return a.compareTo(b) <= 0;
      }
    }
    // Reached only when the matched operator is none that the branches handle.
    throw new Exception(decodedStrings[9]);
  }

  /**
   * Order matters for compareOne, which takes the first entry found in the text.
   */
  private static final String[] operators = {
      decodedStrings[7], decodedStrings[13], decodedStrings[11], decodedStrings[8],
      decodedStrings[5], "", "", decodedStrings[12]
  };
  /////////////////////////////////////////////
  // arithemetic
  //////////////////////////////////////////////
  /**
   * 获得最小值 -小
   *
   * @param m long
   * @param n long
   * @return long 较小的值
   */
  public static long min(long m, long n) {
    // The integer and long versions simply pick the smaller or larger argument; on a tie the
    // second one is returned.
    return (m < n) ? m : n;
  }

  /**
   * 获得最大值 -大
   *
   * @param m long
   * @param n long
   * @return long 较大的值
   */
  public static long max(long m, long n) {
    return (m > n) ? m : n;
  }

  /**
   * 获得最大值 -大
   *
   * @param m int
   * @param n int
   * @return int 较大的值
   */
  public static int max(int m, int n) {
    return (m > n) ? m : n;
  }

  /**
   * 获得最小值 -小
   *
   * @param m int
   * @param n int
   * @return int 较小的值
   */
  public static int min(int m, int n) {
    return (m < n) ? m : n;

  }
  /**
   * NaN makes every comparison false, so min(NaN, 1) and max(NaN, 1) return 1, while min(1, NaN)
   * and max(1, NaN) return NaN.
   */
  public static double min(double m, double n) {
    return (m < n) ? m : n;
  }

  public static double max(double m, double n) {
    return (m > n) ? m : n;
  }

  //////////////////////////////////////////////////
  //  Num To Chinese
  /////////////////////////////////////////////////
  private static final String[] chineseDigits = XLang.str(
     xorDecode(xorChars(""))).split(decodedStrings[15]);
  /**
   * Word lists loaded from XLang and split with the table-15 pattern. chineseInt indexes units by
   * position counted from the right and chineseDecimal indexes sections by fraction position, so
   * getNumToChinese refuses integer parts longer than the unit list.
   */
  private static final String[] chineseUnits = XLang.str(
     xorDecode(xorChars(""))).split(decodedStrings[15]);
  private static final String[] chineseSections = XLang.str(
     xorDecode(xorChars(""))).split(decodedStrings[15]);

  public static String getNumToChinese(double d) throws Exception {
    // The FORMATX text is split around its separator into integer and fraction text; text starting
    // with the separator has an empty integer part.
    String r = format(d);
    String i = null, r2 = null;

    int p = r.indexOf("");
    if (p > 0) {
      i = r.substring(0, r.indexOf(""));
      r2 = r.substring(r.indexOf("") + 1);
    }
    else if (r.indexOf("") == 0) {
      i = "";
      r2 = r.substring(1);
    }
    else {
      i = r;
      r2 = "";
    }
    if (!i.equals("")) {
      // Long.parseLong normalises the integer text, so "007" becomes "7".
      i = Long.toString(Long.parseLong(i));
      if (i.equals("")) {
        i = "";
      }
    }
    // Integers with more digits than units return the table-48 message wrapped around the number
    // instead of words.
    if (i.length() > chineseUnits.length) {
      return decodedStrings[48] + r + "";
    }

    int[] is = digitsOf(i);
    boolean iswan = hasWanGroup(i);
    int[] r2s = digitsOf(r2);
    return chineseInt(is, iswan) + chineseDecimal(r2s);
  }

  public static String getNumToChinese(String value) throws Exception {
    return getNumToChinese(parseDouble(value));
  }

  private static int[] digitsOf(String value) {
    // Each character must be a digit; a minus sign or a grouping character makes Integer.parseInt
    // throw.
    int[] rc = new int[value.length()];
    for (int i = 0; i < value.length(); i++) {
      rc[i] = Integer.parseInt(value.substring(i, i + 1));
    }
    return rc;
  }

  private static String chineseInt(int[] value, boolean iswan) {
    StringBuffer out = new StringBuffer("");
    String two, one;
    int len = value.length;
    // Non-zero digits get their word plus the unit for their position. A zero emits units[4] or
    // units[8] at 13 and 9 places from the right, units[4] at 5 places only when hasWanGroup found
    // a non-zero group, units[0] at the last place, and one zero word when the next digit is
    // non-zero. For "1005" this gives word 1 plus units[3], one zero word, then word 5 plus
    // units[0].
    for (int i = 0; i < len; i++) {
      two = "";
      if (value[i] == 0) {
        if (len - i == 13) {
          two = chineseUnits[4];
        }
        else if (len - i == 9) {
          two = chineseUnits[8];
        }
        else if (len - i == 5 && iswan) {
          two = chineseUnits[4];
        }
        else if (len - i == 1) {
          two = chineseUnits[0];
        }
        if (len - i > 1 && value[i + 1] != 0) {
          two += chineseDigits[0];
        }
      }
      one = value[i] != 0 ? chineseDigits[value[i]] + chineseUnits[len - i - 1] :
          two;
      out.append(one);
    }
    return out.toString();
  }

  /**
   * At most three fraction digits are spelled; zero digits produce nothing.
   */
  private static String chineseDecimal(int[] value) {
    StringBuffer ret = new StringBuffer("");
    String x;
    for (int i = 0; i < value.length; i++) {
      if (i == 3) {
        break;
      }
      x = value[i] != 0 ? chineseDigits[value[i]] + chineseSections[i] : "";
      ret.append(x);
    }
    return ret.toString();
  }

  /**
   * Up to four digits there is no group above the lowest four. Longer values test the four digits
   * above the lowest four ("120000" tests "12", true; "100000000" tests "0000", false).
   */
  private static boolean hasWanGroup(String value) {
    int l = value.length();
    if (l <= 4) {
      return false;
    }
    String four = null;
    if (l > 8) {
      four = value.substring(l - 8, l - 4);
    }
    else {
      four = value.substring(0, l - 4);
    }
    if (Integer.parseInt(four) > 0) {
      return true;
    }
    return false;
  }

  //////////////////////////////////////////////
  // 用数字型文件名生成字符型文件名
  //////////////////////////////////////////////
  public static String getNumFileName(String drf) throws Exception {
    // The loosely parsed number is cast to int and written in hexadecimal, left-padded to five
    // characters by XLet.getFixLeft. A negative number gives the eight-character two's-complement
    // form.
    int digit = (int) parseLong(drf);
    String hex = Integer.toHexString(digit);
    if (hex.length() < 5) {
      hex = XLet.getFixLeft(hex, 5, "");
    }
    // The appended character is character code 97 plus the position of the last hex digit in table
    // entry 43 plus the length of the input text, so the original length can be recovered.
    char ch = hex.charAt(hex.length() - 1);
    int x = 97 + decodedStrings[43].indexOf(ch);
    x += drf.length();
    hex = hex + (char) x;
    return hex;
  }

  public static String getNumFileCode(String drf) throws Exception {
    // Reverses getNumFileName: the second-to-last character's position in table 43, subtracted
    // together with 97 from the last character, gives the original text length cp.
    char x = drf.charAt(drf.length() - 2);
    int lenp = decodedStrings[43].indexOf(x);
    char c = drf.charAt(drf.length() - 1);
    int cp = c - 97 - lenp;
    drf = drf.substring(0, drf.length() - 1);
    // After the length character is dropped, leading 'n' characters are trimmed and the rest is
    // read with Integer.decode behind the table-61 prefix, then left-padded to cp characters.
    drf = XLet.trimL(drf, 'n');
    int digit = 0;
    digit = Integer.decode(decodedStrings[61] +
                           drf).intValue();
    drf = XLet.getFixLeft(digit, cp); // 补前零
    return drf;
  }

 /**
  * 根据校验和生成标识串。
  * @param value String
  * @return String
  */
 public static String idString(String value) throws Exception{
   // Null gives empty text. Otherwise the checksum of the bytes in the platform default charset is
   // written as text, and its own last character is placed in front of it.
   if (value == null)
     return "";
   String r=String.valueOf(XFio.getChecksum(value.getBytes()));
   return r.substring(r.length()-1)+""+r;
 }

 /**
  * 获取表达式的值（进一法）
  * @param value double
  * @return long
  */
  public static long getRoundness(double value){
    // Rounds up for positive fractions (2.1 gives 3, 2.0 gives 2); for negatives the cast
    // truncates toward zero, which is also upward, so -2.5 gives -2.
    long result = (long) value;
    if (value > result) {
      result=result+1;
    }
    return result;
  }

  //////////////////////////////////////////////////
  // 64进制 (max bits = 6)
  //////////////////////////////////////////////////
  public static String getLongCarry(long value, int binary) throws Exception {
    // A binary argument above 10 selects the table-18 digits and is reduced by 10. Bits per digit
    // are clamped to 1 through 6, and negative values are made positive.
    boolean x = false;
    if (binary > 10) {
      binary -= 10;
      x = true;
    }
    if (binary < 1)
      binary = 1;
    if (binary > 6)
      binary = 6;
    if (value < 0)
      value = 0 - value;
    char[] digits = x ?
        decodedStrings[18].toCharArray() :
        decodedStrings[19].toCharArray();

    int bufLen = 64;
    char[] buf = new char[bufLen];
    int charPos = bufLen;
    // Radix is 2 to the power of the bit count. With 37 and 4 bits: 37 & 15 = 5 gives digits[5],
    // 37 >>> 4 = 2 gives digits[2], and the result is digits[2] then digits[5]. The 64-character
    // buffer holds any 64-bit value even at one bit per digit.
    int radix = 1 << binary;
    long mask = radix - 1;
    do {
      buf[ --charPos] = digits[ (int) (value & mask)];
      value >>>= binary;
    }
    while (value != 0);
    return new String(buf, charPos, (bufLen - charPos));
  }
 /**
  * 获取随机字符串
  * @param length int   字符串的位数
  * @param digitsOnly boolean 为 true 时只用数字，否则用32进制字符
  * @return String
  * @throws Exception
  */
  public static String getRandom(int length, boolean digitsOnly) throws Exception {
    // Length is capped at 100, and a negative length makes the final substring throw.
    if (length > 100) {
      length = 100;
    }
    StringBuffer sb = new StringBuffer("");
    // Long.MAX_VALUE has 19 digits, so part is 18 and any chunk fits in a long.
    int part = (Long.MAX_VALUE + "").length() - 1;
    while (sb.length() < length) {
      double r = Math.random();
      String c = String.valueOf(r);
      // Replacing '.', '-' and 'E' with '0' leaves only digits in the text of the random double,
      // so "1.2E-4" becomes "102004".
      c = c.replace('.', '0').replace('-', '0').replace('E', '0');
      if (c.length() > part) {
        c = c.substring(0, part);
      }
      long lr = Long.parseLong(c);
      // Chunks are appended as decimal digits, which drops leading zeros, or as base 32 through
      // getLongCarry with 5 bits, until the buffer is long enough; the result is then cut to
      // length.
      if (digitsOnly) {
        sb.append(String.valueOf(lr).toUpperCase());
      }
      else
        sb.append(getLongCarry(lr, 5).toUpperCase());
    }
    return sb.toString().substring(0, length);
  }

  // 长度为 1 时只异或首字符
  private static char[] xorChars(String str) {
    // The loop body runs once: any array whose length is not exactly 1 is returned unchanged, and
    // a single character is XORed with 0x5f.
    char t[] = str.toCharArray();
    int length;
    do {
      length = t.length;
      if (length != 1) {
        return t;
      }
    }
    while (length == 0);
    t[0] = (char) ( (int) t[0] ^ 0x5f);
    return t;
  }
  /**
   * XORs each character in place with a key chosen by its index modulo 5: 42, 14, 121, 71 or 95
   * (case 4 falls through to the empty default). The passed array is modified, and the interned
   * String is returned.
   */
  private static String xorDecode(char[] chars) {
    char t[] = chars;
    for (int i = 0; i < t.length; i++) {
      int x = 42;
      int oneof4 = i % 5;
      switch (oneof4) {
        case 1:
          x = 14;
          break;
        case 2:
          x = 121;
          break;
        case 3:
          x = 71;
          break;
        case 4:
          x = 95;
        default:
      }
      t[i] = (char) ( (int) t[i] ^ x);
    }
    return new String(chars).intern();
  }
}
