/*
 * Holds the reply to a transaction request: echoed identifiers, a status code and message, line
 * items and key/value parameters. A reply can be seeded from a BeanRestClientRequest or parsed
 * from a JSON object or string. It is written back through toJson or toJsonString, using the same
 * item array and parameters.entry wire shape as the request. toString builds a log text and passes
 * the values of keys listed in BeanItem.SENSIBLES through UtilPos.obfuscarTexto.
 */
package ve.com.megasoft.olbpos.net.rest.bean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import ve.com.megasoft.olbpos.util.UtilPos;

public class BeanRestClientResponse {

    // Tags de Transaccion
    final private static String TAGACQID = "acqId";
    final private static String TAGACQTERMINAL = "acqTerminal";
    final private static String TAGTRXDATE = "trxDate";
    final private static String TAGTRXTIME = "trxTime";
    final private static String TAGTRXSEQUENCE = "trxSequence";
    final private static String TAGTRXSTATUSCODE = "trxStatusCode";
    final private static String TAGTRXSTATUSMSG = "trxStatusMsg";

    final private static String TAGITEM = "item";

    // Tags de Parameters
    final private static String TAGPARAMETERS = "parameters";
    final private static String TAGENTRY = "entry";
    final private static String TAGKEY = "key";
    final private static String TAGVALUE = "value";

    //Variables sensibles
    final private static List SENSIBLES = BeanItem.SENSIBLES;


    private String acqId = null;
    private String acqTerminal = null;
    private String trxDate = null;
    private String trxTime = null;
    private String trxSequence = null;
    private String trxStatusCode = null;
    private String trxStatusMsg = null;
    private BeanItem[] item = null;
    private Map parameters = new HashMap();  //paras: KEY, VALUE

    public BeanRestClientResponse(){
    }

    /**
     * Copies the acquirer, terminal, date, time and sequence from the request and shares its item
     * array by reference, so edits to those items affect both objects. Status fields stay null and
     * parameters start empty, because the request's parameters are not copied.
     */
    public BeanRestClientResponse(BeanRestClientRequest request) {
        this.acqId = request.getAcqId();
        this.acqTerminal = request.getAcqTerminal();
        this.trxDate = request.getTrxDate();
        this.trxTime = request.getTrxTime();
        this.trxSequence = request.getTrxSequence();
        this.item = request.getItem();
    }

    /**
     * Sets each field only when its key is present and leaves it null otherwise. Items and
     * parameters are parsed by the same rules as in the request, so a repeated parameter key keeps
     * its last value.
     */
    public BeanRestClientResponse( JSONObject json) throws JSONException {
        // Transaccion
        if (json.has(TAGACQID)) {
            acqId = json.getString(TAGACQID);
        }

        if (json.has(TAGACQTERMINAL)) {
            acqTerminal = json.getString(TAGACQTERMINAL);
        }

        if (json.has(TAGTRXDATE)) {
            trxDate = json.getString(TAGTRXDATE);
        }

        if (json.has(TAGTRXTIME)) {
            trxTime = json.getString(TAGTRXTIME);
        }

        if (json.has(TAGTRXSEQUENCE)) {
            trxSequence = json.getString(TAGTRXSEQUENCE);
        }

        if (json.has(TAGTRXSTATUSCODE)) {
            trxStatusCode = json.getString(TAGTRXSTATUSCODE);
        }

        if (json.has(TAGTRXSTATUSMSG)) {
            trxStatusMsg = json.getString(TAGTRXSTATUSMSG);
        }

        if (json.has(TAGITEM)) {
            JSONArray items = json.getJSONArray(TAGITEM);
            item = new BeanItem[items.length()];
            for (int i = 0; i < items.length(); i++) {
                item[i] = new BeanItem(items.getJSONObject(i));
            }
        }

         //Leo parametros
        if (json.has(TAGPARAMETERS)) {
            JSONObject parametros = json.getJSONObject(TAGPARAMETERS);
            if (parametros.has(TAGENTRY)) {
                JSONArray entry = parametros.getJSONArray(TAGENTRY);
                for (int i = 0; i < entry.length(); i++) {
                    JSONObject parametro = entry.getJSONObject(i);
                    parameters.put(parametro.getString(TAGKEY), parametro.get(TAGVALUE));
                }
            }

        }

    }

    /**
     * Malformed text fails in the JSONObject constructor before any field is set.
     */
    public BeanRestClientResponse(String jsonString) throws JSONException {
        this(new JSONObject(jsonString));
    }

    /**
     * trxStatusMsg is not printed. The values of the SENSIBLES keys are masked.
     */
    public String toString() {

        StringBuffer sb = new StringBuffer();

        sb.append("Accquirer[" + acqId + "]\n");
        sb.append("Terminal[" + acqTerminal + "]\n");
        sb.append("Sequence[" + getTrxSequence() + "]\n");
        sb.append("Date[" + getTrxDate() + "]\n");
        sb.append("Time[" + getTrxTime() + "]\n");
        sb.append("trxStatusCode[" + trxStatusCode + "]\n");


        sb.append("Parameters: \n");
        // Uses the same masking rule and the same HashMap key order as the request's toString.
        for(Iterator i = parameters.keySet().iterator(); i.hasNext(); ){
            String key = (String) i.next();
            if(SENSIBLES != null && SENSIBLES.contains(key)) {
                sb.append(key + ":" + UtilPos.obfuscarTexto(String.valueOf(parameters.get(key)), 4)+ " \n");
            } else {
                sb.append(key + ":" + parameters.get(key) + " \n");
            }
        }
        sb.append("\n");
        // Unlike the request, no leading bar is written before the items, so with a null item
        // array the text ends right after ITEMS:.
        sb.append("ITEMS:\n");
        if(item !=null) {
            for (int j = 0; j < item.length; j++){
                sb.append("| ITEM: [" + item[j] + "] |");
            }
        }



        return sb.toString();
    }

    public void addParameter(String key, String value) {
        parameters.put(key, value);
    }

    public String removeParameter(String key) {
        // Objects.toString turns any removed value into text and returns null when the key was
        // absent, so non-String values read from JSON come back as their text.
        return Objects.toString(parameters.remove(key), null);
    }

    /**
     * Writes every field under the key names that the JSON constructor reads, including
     * trxStatusMsg, which toString leaves out.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();

        //AGRPEGO DATOS DE LA TRX
        json.put(TAGACQID, acqId);
        json.put(TAGACQTERMINAL, acqTerminal);
        json.put(TAGTRXDATE, trxDate);
        json.put(TAGTRXTIME, trxTime);
        json.put(TAGTRXSEQUENCE, trxSequence);
        json.put(TAGTRXSTATUSCODE, trxStatusCode);
        json.put(TAGTRXSTATUSMSG, trxStatusMsg);

        // Always emits an item array and skips null elements, as the request does.
        JSONArray itemsArreglo = new JSONArray();

        if(item !=null && item.length > 0){
            for (int i = 0; i < item.length; i++){ if(item[i] != null) { itemsArreglo.put(item[i].toJsonObject());}}
        }
        json.put(TAGITEM, itemsArreglo);


        //AGRGO LOS PARAMETROS
        JSONArray parametros = null;
        JSONObject parametro = null;
        // An empty map leaves parametros null, so entry is given null instead of an empty array.
        if (parameters.size() > 0) {
            parametros = new JSONArray();

            for (Iterator i = parameters.entrySet().iterator(); i.hasNext(); ) {
                Map.Entry param = (Map.Entry) i.next();
                parametro = new JSONObject();
                parametro.put(TAGKEY, param.getKey());
                parametro.put(TAGVALUE, param.getValue());
                parametros.put(parametro);
            }
        }

        JSONObject entry = new JSONObject();
        entry.put(TAGENTRY, parametros);
        json.put(TAGPARAMETERS, entry);

        return json;
    }

    /**
     * Delegates to toJson and throws the same JSONException.
     */
    public String toJsonString() throws JSONException {
        return toJson().toString();
    }

    public String getAcqId() {
        return acqId;
    }

    public void setAcqId(String acqId) {
        this.acqId = acqId;
    }

    public String getAcqTerminal() {
        return acqTerminal;
    }

    public void setAcqTerminal(String acqTerminal) {
        this.acqTerminal = acqTerminal;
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

    public String getTrxSequence() {
        return trxSequence;
    }

    public void setTrxSequence(String trxSequence) {
        this.trxSequence = trxSequence;
    }

    public String getTrxStatusCode() {
        return trxStatusCode;
    }

    public void setTrxStatusCode(String trxStatusCode) {
        this.trxStatusCode = trxStatusCode;
    }

    /**
     * Returns the array itself, which may be the one shared with the request this reply was built
     * from.
     */
    public BeanItem[] getItem() {
        return item;
    }

    public void setItem(BeanItem[] item) {
        this.item = item;
    }

    /**
     * Returns the live map that toJson and toString read.
     */
    public Map getParameters() {
        return parameters;
    }

    public void setParameters(Map parameters) {
        this.parameters = parameters;
    }

    public String getTrxStatusMsg() {
        return trxStatusMsg;
    }

    public void setTrxStatusMsg(String trxStatusMsg) {
        this.trxStatusMsg = trxStatusMsg;
    }
}
