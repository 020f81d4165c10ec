/*
 * Holds the fields of an outgoing transaction request and moves them between Java and JSON through
 * the jettison library. A request is either built empty and filled through setters and
 * addParameter, or parsed from a JSON object or string. toJsonObject and toJsonString rebuild the
 * same wire shape, handing each line item to BeanItem and carrying free key/value pairs in a
 * nested parameters.entry array. toString gives a multi-line log text in which the values of keys
 * listed in BeanItem.SENSIBLES are passed through UtilPos.obfuscarTexto instead of being printed
 * as they are.
 */
package ve.com.megasoft.olbpos.net.rest.bean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import ve.com.megasoft.olbpos.util.UtilPos;

public class BeanRestClientRequest {

    /**
     * JSON key names shared by the parsing constructor and toJsonObject, so renaming one constant
     * changes both how that field is read and how it is written.
     */
    final private static String TAGCOMID = "comId";
    final private static String TAGACQID = "acqId";
    final private static String TAGACQCHANNEL = "acqChannel";
    final private static String TAGACQTERMINAL = "acqTerminal";
    final private static String TAGACQINTERFACE = "acqInterface";
    final private static String TAGACQOFFICE = "acqOffice";
    final private static String TAGTRXDATE = "trxDate";
    final private static String TAGTRXTIME = "trxTime";
    final private static String TAGTRXBATCH = "trxBatch";
    final private static String TAGTRXSEQUENCE = "trxSequence";
    final private static String TAGCUSTOMERID = "customerId";
    final private static String TAGTRXCODE = "trxCode";
    final private static String TAGTRXACCOUNTTYPE = "trxAccountType";
    final private static String TAGTRXACCOUNTCODE = "trxAccountCode";
    final private static String TAGTRXPAYSEQUENCE = "trxPaySequence";
    final private static String TAGTRXPAYAUTH = "trxPayAuth";
    final private static String TAGTRXORIGINALOLBID = "trxOriginalOLBId";
    final private static String TAGTRXORIGINALSEQUENCE = "trxOriginalSequence";
    final private static String TAGTRXORIGINALAUTH = "trxOriginalAuth";
    final private static String TAGTRXORIGINALDATE = "trxOriginalDate";
    final private static String TAGTRXORIGINALTIME = "trxOriginalTime";
    final private static String TAGTRXTYPE = "trxType";

    /**
     * Key of the array of line items, each of which BeanItem reads and writes.
     */
    final private static String TAGITEM = "item";

    // Tags de Parameters
    final private static String TAGPARAMETERS = "parameters";
    /**
     * Parameters travel as {"parameters":{"entry":[{"key":k,"value":v}, ...]}}, not as a flat JSON
     * object.
     */
    final private static String TAGENTRY = "entry";
    final private static String TAGKEY = "key";
    final private static String TAGVALUE = "value";

    //Variables sensibles
    final private static List SENSIBLES = BeanItem.SENSIBLES;

    private String comId = null;
    private String acqId = null;
    private String acqChannel = null;
    private String acqTerminal = null;
    /**
     * Defaults to "I_SOAP". The JSON constructor keeps this value when the input has no
     * acqInterface key, and toJsonObject always writes it.
     */
    private String acqInterface = "I_SOAP";
    private String acqOffice = null;
    private String trxDate = null;
    private String trxTime = null;
    private String trxBatch = null;
    private String trxSequence = null;
    private String customerId = null;
    private String trxCode = null;
    private String trxAccountType = null;
    private String trxAccountCode = null;
    private String trxPaySequence = null;
    private String trxPayAuth = null;
    /**
     * Held as a number, unlike the other identifier fields. It stays -1 when it was neither set
     * nor present in the parsed JSON.
     */
    private long trxOriginalOLBId = -1 ;
    private String trxOriginalSequence = null;
    private String trxOriginalAuth = null;
    private String trxOriginalDate = null;
    private String trxOriginalTime = null;
    private String trxType = null;
    /**
     * Line items. The field stays null until it is set or parsed, and both toString and
     * toJsonObject accept a null array.
     */
    private BeanItem[] item = null;
    /**
     * Map from String keys to values. Values read from JSON keep the Object that jettison's get
     * returned, while addParameter only adds Strings.
     */
    private Map parameters = new HashMap();  //paras: KEY, VALUE

    /**
     * Leaves every field at its default, so callers fill it through setters and addParameter
     * before serializing.
     */
    public BeanRestClientRequest() {}

    /**
     * Copies each known key only when it is present, so an absent key leaves the field at its
     * default (null, "I_SOAP" or -1) instead of failing. A present value that a jettison getter
     * cannot convert raises JSONException, which propagates and aborts construction.
     */
    public BeanRestClientRequest(JSONObject json) throws JSONException {
        // Transaccion
        if (json.has(TAGCOMID)) {
            comId = json.getString(TAGCOMID);
        }

        if (json.has(TAGACQID)) {
            acqId = json.getString(TAGACQID);
        }

        if (json.has(TAGACQCHANNEL)) {
            acqChannel = json.getString(TAGACQCHANNEL);
        }

        if (json.has(TAGACQTERMINAL)) {
            acqTerminal = json.getString(TAGACQTERMINAL);
        }

        if (json.has(TAGACQINTERFACE)) {
            acqInterface = json.getString(TAGACQINTERFACE);
        }

        if (json.has(TAGACQOFFICE)) {
            acqOffice = json.getString(TAGACQOFFICE);
        }

        if (json.has(TAGTRXDATE)) {
            trxDate = json.getString(TAGTRXDATE);
        }

        if (json.has(TAGTRXTIME)) {
            trxTime = json.getString(TAGTRXTIME);
        }

        if (json.has(TAGTRXBATCH)) {
            trxBatch = json.getString(TAGTRXBATCH);
        }

        if (json.has(TAGTRXSEQUENCE)) {
            trxSequence = json.getString(TAGTRXSEQUENCE);
        }

        if (json.has(TAGCUSTOMERID)) {
            customerId = json.getString(TAGCUSTOMERID);
        }

        if (json.has(TAGTRXCODE)) {
            trxCode = json.getString(TAGTRXCODE);
        }

        if (json.has(TAGTRXACCOUNTTYPE)) {
            trxAccountType = json.getString(TAGTRXACCOUNTTYPE);
        }

        if (json.has(TAGTRXACCOUNTCODE)) {
            trxAccountCode = json.getString(TAGTRXACCOUNTCODE);
        }

        if (json.has(TAGTRXPAYSEQUENCE)) {
            trxPaySequence = json.getString(TAGTRXPAYSEQUENCE);
        }

        if (json.has(TAGTRXPAYAUTH)) {
            trxPayAuth = json.getString(TAGTRXPAYAUTH);
        }

        if (json.has(TAGTRXORIGINALOLBID)) {
            // Read as a long to match the field type, unlike the string getters used for the other
            // keys.
            trxOriginalOLBId = json.getLong(TAGTRXORIGINALOLBID);
        }

        if (json.has(TAGTRXORIGINALSEQUENCE)) {
            trxOriginalSequence = json.getString(TAGTRXORIGINALSEQUENCE);
        }

        if (json.has(TAGTRXORIGINALAUTH)) {
            trxOriginalAuth = json.getString(TAGTRXORIGINALAUTH);
        }

        if (json.has(TAGTRXORIGINALDATE)) {
            trxOriginalDate = json.getString(TAGTRXORIGINALDATE);
        }

        if (json.has(TAGTRXORIGINALTIME)) {
            trxOriginalTime = json.getString(TAGTRXORIGINALTIME);
        }

        if (json.has(TAGTRXTYPE)) {
            trxType = json.getString(TAGTRXTYPE);
        }

        if (json.has(TAGITEM)) {
            JSONArray items = json.getJSONArray(TAGITEM);
            // The array is sized to the JSON array up front, so [{..},{..}] gives an item array of
            // length 2. An element that is not a JSON object makes getJSONObject throw, and the
            // request is not built.
            item = new BeanItem[items.length()];
            for (int i = 0; i < items.length(); i++) {
                item[i] = new BeanItem(items.getJSONObject(i));
            }
        }


        //Leo parametros
        if (json.has(TAGPARAMETERS)) {
            // Expects parameters to be an object that holds an entry array. A parameters object
            // without entry leaves the map empty.
            JSONObject parametros = json.getJSONObject(TAGPARAMETERS);
            if (parametros.has(TAGENTRY)) {
                JSONArray entry = parametros.getJSONArray(TAGENTRY);
                for (int i = 0; i < entry.length(); i++) {
                    JSONObject parametro = entry.getJSONObject(i);
                    // Each entry needs both a key and a value, or the getters throw. Because
                    // HashMap.put replaces, a key repeated in the array keeps its last value:
                    // entries a=1 then a=2 leave a=2.
                    parameters.put(parametro.getString(TAGKEY), parametro.get(TAGVALUE));
                }
            }

        }

    }

    /**
     * Parses the text into a JSONObject first, so malformed text fails with JSONException before
     * any field is set.
     */
    public BeanRestClientRequest(String jsonString) throws JSONException {
        this(new JSONObject(jsonString));
    }


    /**
     * Builds a multi-line log text with one Label[value] line per field in a fixed order, printing
     * null fields as null. trxOriginalOLBId is not included.
     */
    public String toString() {

        StringBuffer sb = new StringBuffer();

        sb.append("Company[" + comId + "]\n");

        sb.append("Accquirer[" + acqId + "]\n");

        sb.append("Channel[" + acqChannel + "]\n");

        sb.append("Terminal[" + acqTerminal + "]\n");

        sb.append("Interface[" + acqInterface + "]\n");

        sb.append("Office[" + acqOffice + "]\n");
        sb.append("Date[" + trxDate + "]\n");
        sb.append("Time[" + trxTime + "]\n");
        sb.append("Batch[" + trxBatch + "]\n");
        sb.append("Sequence[" + trxSequence + "]\n");
        sb.append("Customer[" + customerId + "]\n");
        sb.append("trxCode["  + trxCode + "]\n");
        sb.append("Account Type[" + trxAccountType + "]\n");
        sb.append("Account Code[" + trxAccountCode + "]\n");
        sb.append("Pay Sequence[" + trxPaySequence + "]\n");
        sb.append("Pay Auth[" + trxPayAuth + "]\n");
        sb.append("RevSeq[" + trxOriginalSequence + "]\n");
        sb.append("RevAuth[" + trxOriginalAuth + "]\n");
        sb.append("RevDate[" + trxOriginalDate + "]\n");
        sb.append("RevTime[" + trxOriginalTime + "]\n");
        sb.append("TrxType[" + trxType + "]\n");

        // Agrego Parameters
        sb.append("Parameters: \n");
        // Keys are cast to String, and they come out in HashMap iteration order, which does not
        // follow insertion order.
        for(Iterator i = parameters.keySet().iterator(); i.hasNext(); ){
            String key = (String) i.next();
            // The null check on SENSIBLES makes the loop print every value as it is when BeanItem
            // supplies no list. A sensitive value is first turned into text with String.valueOf,
            // so a null value becomes "null" before UtilPos.obfuscarTexto(…, 4) is applied.
            if(SENSIBLES != null && SENSIBLES.contains(key)) {
                sb.append(key + ":" + UtilPos.obfuscarTexto(String.valueOf(parameters.get(key)), 4)+ " \n");
            } else {
                sb.append(key + ":" + parameters.get(key) + " \n");
            }

        }
        sb.append("\n");
        sb.append("ITEMS: \n");

        // The items block opens with a bar, and each item then adds | ITEM: [...] | using
        // BeanItem.toString. A null element prints as null, and a null array leaves only the
        // opening bar.
        sb.append("|");
        if(item !=null) {
            for (int j = 0; j < item.length; j++){
                sb.append("| ITEM: [" + item[j] + "] |");
            }
        }


        return sb.toString();
    }

    /**
     * Puts the pair into the current map, replacing any value already stored under that key.
     */
    public void addParameter(String key, String value) {
        parameters.put(key, value);
    }

    /**
     * Returns the removed value cast to String, or null when the key was absent.
     */
    public String removeParameter(String key) {
        return (String) parameters.remove(key);
    }

    /**
     * Puts every scalar field, including null ones, under the same key names that the JSON
     * constructor reads, so the constructor can parse the output back.
     */
    public JSONObject toJsonObject() throws JSONException {

        JSONObject json = new JSONObject();

        //AGRPEGO DATOS DE LA TRX
        json.put(TAGCOMID, comId);
        json.put(TAGACQID, acqId);
        json.put(TAGACQCHANNEL, acqChannel);
        json.put(TAGACQTERMINAL, acqTerminal);
        json.put(TAGACQINTERFACE, acqInterface);
        json.put(TAGACQOFFICE, acqOffice);
        json.put(TAGTRXDATE, trxDate);
        json.put(TAGTRXTIME, trxTime);
        json.put(TAGTRXBATCH, trxBatch);
        json.put(TAGTRXSEQUENCE, trxSequence);
        json.put(TAGCUSTOMERID, customerId);

        json.put(TAGTRXCODE, trxCode);
        json.put(TAGTRXACCOUNTTYPE, trxAccountType);
        json.put(TAGTRXACCOUNTCODE, trxAccountCode);
        json.put(TAGTRXPAYSEQUENCE, trxPaySequence);
        json.put(TAGTRXPAYAUTH, trxPayAuth);
        // Written as a number, which is -1 when the id was never set.
        json.put(TAGTRXORIGINALOLBID, trxOriginalOLBId);
        json.put(TAGTRXORIGINALSEQUENCE, trxOriginalSequence);
        json.put(TAGTRXORIGINALAUTH, trxOriginalAuth);
        json.put(TAGTRXORIGINALDATE, trxOriginalDate);
        json.put(TAGTRXORIGINALTIME, trxOriginalTime);
        json.put(TAGTRXTYPE, trxType);

        // An item array is always written, and it is empty when item is null or empty. Null
        // elements are skipped, so an array {a, null, b} produces two JSON entries.
        JSONArray itemsArreglo = new JSONArray();

        if(item !=null && item.length > 0){
            for (int i = 0; i < item.length; i++){ if(item[i] != null) { itemsArreglo.put(item[i].toJsonObject());}}
        }
        json.put(TAGITEM, itemsArreglo);
        //AGRGO LOS PARAMETROS
        JSONArray parametros = null;
        JSONObject parametro = null;
        // When the map is empty, parametros stays null and entry is given null instead of an empty
        // array.
        if (parameters.size() > 0) {
            parametros = new JSONArray();

            for (Iterator i = parameters.entrySet().iterator(); i.hasNext(); ) {
                Map.Entry param = (Map.Entry) i.next();
                parametro = new JSONObject();
                // One object per map entry, in HashMap iteration order, with the value put exactly
                // as it is stored.
                parametro.put(TAGKEY, param.getKey());
                parametro.put(TAGVALUE, param.getValue());
                parametros.put(parametro);
            }
        }

        JSONObject entry = new JSONObject();
        entry.put(TAGENTRY, parametros);
        // parameters is always an object wrapping entry, which matches the shape the constructor
        // reads.
        json.put(TAGPARAMETERS, entry);

        return json;
    }

    /**
     * Serializes through toJsonObject, so it throws the same JSONException.
     */
    public String toJsonString() throws JSONException {
        return toJsonObject().toString();
    }


    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getAcqId() {
        return acqId;
    }

    public void setAcqId(String acqId) {
        this.acqId = acqId;
    }

    public String getAcqChannel() {
        return acqChannel;
    }

    public void setAcqChannel(String acqChannel) {
        this.acqChannel = acqChannel;
    }

    public String getAcqTerminal() {
        return acqTerminal;
    }

    public void setAcqTerminal(String acqTerminal) {
        this.acqTerminal = acqTerminal;
    }

    public String getAcqInterface() {
        return acqInterface;
    }

    public void setAcqInterface(String acqInterface) {
        this.acqInterface = acqInterface;
    }

    public String getAcqOffice() {
        return acqOffice;
    }

    public void setAcqOffice(String acqOffice) {
        this.acqOffice = acqOffice;
    }

    public String getTrxDate() {
        return trxDate;
    }

    public void setTrxDate(String trxDate) {
        this.trxDate = trxDate;
    }

    public String getTrxTime() {
        return trxTime;
    }

    public void setTrxTime(String trxTime) {
        this.trxTime = trxTime;
    }

    public String getTrxBatch() {
        return trxBatch;
    }

    public void setTrxBatch(String trxBatch) {
        this.trxBatch = trxBatch;
    }

    public String getTrxSequence() {
        return trxSequence;
    }

    public void setTrxSequence(String trxSequence) {
        this.trxSequence = trxSequence;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getTrxCode() {
        return trxCode;
    }

    public void setTrxCode(String trxCode) {
        this.trxCode = trxCode;
    }

    public String getTrxAccountType() {
        return trxAccountType;
    }

    public void setTrxAccountType(String trxAccountType) {
        this.trxAccountType = trxAccountType;
    }

    public String getTrxAccountCode() {
        return trxAccountCode;
    }

    public void setTrxAccountCode(String trxAccountCode) {
        this.trxAccountCode = trxAccountCode;
    }

    public String getTrxPaySequence() {
        return trxPaySequence;
    }

    public void setTrxPaySequence(String trxPaySequence) {
        this.trxPaySequence = trxPaySequence;
    }

    public String getTrxPayAuth() {
        return trxPayAuth;
    }

    public void setTrxPayAuth(String trxPayAuth) {
        this.trxPayAuth = trxPayAuth;
    }

    public long getTrxOriginalOLBId() {
        return trxOriginalOLBId;
    }

    public void setTrxOriginalOLBId(long trxOriginalOLBId) {
        this.trxOriginalOLBId = trxOriginalOLBId;
    }

    public String getTrxOriginalSequence() {
        return trxOriginalSequence;
    }

    public void setTrxOriginalSequence(String trxOriginalSequence) {
        this.trxOriginalSequence = trxOriginalSequence;
    }

    public String getTrxOriginalAuth() {
        return trxOriginalAuth;
    }

    public void setTrxOriginalAuth(String trxOriginalAuth) {
        this.trxOriginalAuth = trxOriginalAuth;
    }

    public String getTrxOriginalDate() {
        return trxOriginalDate;
    }

    public void setTrxOriginalDate(String trxOriginalDate) {
        this.trxOriginalDate = trxOriginalDate;
    }

    public String getTrxOriginalTime() {
        return trxOriginalTime;
    }

    public void setTrxOriginalTime(String trxOriginalTime) {
        this.trxOriginalTime = trxOriginalTime;
    }

    public String getTrxType() {
        return trxType;
    }

    public void setTrxType(String trxType) {
        this.trxType = trxType;
    }

    /**
     * Returns the array itself, so changes to its elements are seen by this request.
     */
    public BeanItem[] getItem() {
        return item;
    }

    public void setItem(BeanItem[] item) {
        this.item = item;
    }

    /**
     * Returns the live map, so changes made through it show up in toString and toJsonObject.
     */
    public Map getParameters() {
        return parameters;
    }

    /**
     * Replaces the map that addParameter, removeParameter, toString and toJsonObject all work on.
     */
    public void setParameters(Map parameters) {
        this.parameters = parameters;
    }
}
