/*
 * Holds one transaction item, made of an OLB id, provider fields and status strings plus a map of
 * free-form parameters, and converts it to and from JSON. The JSON constructor reads only the keys
 * that are present and leaves the rest at their defaults, while toJsonObject writes every field
 * back under the same tag constants. In both directions, parameters travel as
 * "parameters":{"entry":[{"key":k,"value":v},...]}. toString builds a multi-line log text in which
 * the value of any key listed in SENSIBLES, here only item_pin, is passed through
 * UtilPos.obfuscarTexto with 4 instead of appearing as is.
 */
package ve.com.megasoft.olbpos.net.rest.bean;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import ve.com.megasoft.olbpos.util.UtilPos;

public class BeanItem {

	private static final String TAGOLBID = "olbID";

	private static final String TAGPROVIDERID = "providerId";

	private static final String TAGPROVIDERSERVICE = "providerService";

	private static final String TAGPROVIDERITEM = "providerItem";

	private static final String TAGPROVIDERAMOUNT = "providerAmount";

	private static final String TAGPROVIDERAMOUNTTYPE = "providerAmountType";

	private static final String TAGPROVIDERRESPONSECODE = "providerResponseCode";

	private static final String TAGPROVIDERAUTH = "providerAuth";

	private static final String TAGPROVIDERBALANCETOTAL = "providerBalanceTotal";

	private static final String TAGPROVIDERBALANCEPARTIAL = "providerBalancePartial";

	private static final String TAGPROVIDERBALANCEOVER = "providerBalanceOver";

	private static final String TAGPROVIDERPRIVATE = "providerPrivate";

	private static final String TAGPROVIDERMESSAGE = "providerMessage";

	private static final String TAGSTATUSCODE = "statusCode";

	private static final String TAGSTATUSMSG = "statusMsg";

	private static final String TAGPARAMETERS = "parameters";

	/**
	 * These tags describe the nesting of the parameter list: an object under "parameters" that
	 * holds an "entry" array of key/value objects.
	 */
	private static final String TAGENTRY = "entry";

	private static final String TAGKEY = "key";

	private static final String TAGVALUE = "value";

	// items que se consideran sensibles y deben ser ofuscados
	final static List SENSIBLES = Collections
			.singletonList("item_pin");

	/**
	 * -1 marks an item with no OLB id yet. It stays -1 when the JSON lacks olbID, and toJsonObject
	 * writes it out unchanged.
	 */
	private long olbID = -1;

	private String providerId = null;

	private String providerService = null;

	private String providerItem = null;

	private String providerAmount = null;

	private String providerAmountType = null;

	private String providerResponseCode = null;

	private String providerAuth = null;

	private String providerBalanceTotal = null;

	private String providerBalancePartial = null;

	private String providerBalanceOver = null;

	private String providerPrivate = null;

	private String providerMessage = null;

	private String statusCode = null;

	private String statusMsg = null;

	// informacion particular de este item
	private Map parameters = new HashMap();

	public BeanItem() {
	}

	/**
	 * Sets every field except providerBalanceOver, statusCode and statusMsg, which stay null. In
	 * the argument order, olbID sits between providerAuth and the balance values.
	 */
	public BeanItem(String providerId, String providerService,
			String providerItem, String providerAmount,
			String providerAmountType, String providerResponseCode,
			String providerAuth, long olbID, String providerBalanceTot,
			String providerBalancePar, String providerPrivate,
			String providerMessage) {

		this.providerId = providerId;
		this.providerService = providerService;
		this.providerItem = providerItem;
		this.providerAmount = providerAmount;
		this.providerAmountType = providerAmountType;
		this.providerResponseCode = providerResponseCode;
		this.providerAuth = providerAuth;
		this.olbID = olbID;
		this.providerBalanceTotal = providerBalanceTot;
		this.providerBalancePartial = providerBalancePar;
		this.providerPrivate = providerPrivate;
		this.providerMessage = providerMessage;
	}

	/**
	 * Crear item a partir de objeto JSON
	 * 
	 * @param json
	 *            - JSONObject con estructura valida
	 * @throws JSONException
	 */
	public BeanItem(JSONObject json) throws JSONException {
		// Each tag is read only when present, so {"olbID":7} yields olbID 7, null strings and an
		// empty parameter map. A key that is present but holds an unusable value, such as olbID
		// holding text that is not a number, throws JSONException.
		if (json.has(TAGOLBID))
			this.olbID = json.getLong(TAGOLBID);

		if (json.has(TAGPROVIDERID))
			this.providerId = json.getString(TAGPROVIDERID);

		if (json.has(TAGPROVIDERSERVICE))
			this.providerService = json.getString(TAGPROVIDERSERVICE);

		if (json.has(TAGPROVIDERITEM))
			this.providerItem = json.getString(TAGPROVIDERITEM);

		if (json.has(TAGPROVIDERAMOUNT))
			this.providerAmount = json.getString(TAGPROVIDERAMOUNT);

		if (json.has(TAGPROVIDERAMOUNTTYPE))
			this.providerAmountType = json.getString(TAGPROVIDERAMOUNTTYPE);

		if (json.has(TAGPROVIDERRESPONSECODE))
			this.providerResponseCode = json.getString(TAGPROVIDERRESPONSECODE);

		if (json.has(TAGPROVIDERAUTH))
			this.providerAuth = json.getString(TAGPROVIDERAUTH);

		if (json.has(TAGPROVIDERBALANCETOTAL))
			this.providerBalanceTotal = json.getString(TAGPROVIDERBALANCETOTAL);

		if (json.has(TAGPROVIDERBALANCEPARTIAL))
			this.providerBalancePartial = json
					.getString(TAGPROVIDERBALANCEPARTIAL);

		if (json.has(TAGPROVIDERBALANCEOVER))
			this.providerBalanceOver = json.getString(TAGPROVIDERBALANCEOVER);

		if (json.has(TAGPROVIDERPRIVATE))
			this.providerPrivate = json.getString(TAGPROVIDERPRIVATE);

		if (json.has(TAGPROVIDERMESSAGE))
			this.providerMessage = json.getString(TAGPROVIDERMESSAGE);

		if (json.has(TAGSTATUSCODE))
			this.statusCode = json.getString(TAGSTATUSCODE);

		if (json.has(TAGSTATUSMSG))
			this.statusMsg = json.getString(TAGSTATUSMSG);

		if (json.has(TAGPARAMETERS)) {
			JSONObject parametros = json.getJSONObject(TAGPARAMETERS);

			if (parametros.has(TAGENTRY)) {
				// getJSONArray requires "entry" to be an array; a single object in that place
				// throws JSONException.
				JSONArray entry = parametros.getJSONArray(TAGENTRY);
				for (int i = 0; i < entry.length(); i++) {
					JSONObject parametro = entry.getJSONObject(i);
					// Each entry needs a key, since getString throws otherwise. A missing value
					// becomes "", and a repeated key keeps the last value. Values keep the type
					// that get returns, so {"key":"n","value":5} stores a number rather than a
					// String.
					this.parameters.put(parametro.getString(TAGKEY), parametro
							.has(TAGVALUE) ? parametro.get(TAGVALUE) : "");
				}
			}
		}
	}

	/**
	 * Crear item a a partir de JSON en formato String
	 * 
	 * @param jsonString
	 *            JSON en formato string valido
	 * @throws JSONException
	 */
	public BeanItem(String jsonString) throws JSONException {
		// A malformed jsonString fails with JSONException from the JSONObject constructor, before
		// any field is set.
		this(new JSONObject(jsonString));
	}

	/**
	 * Prints only ten scalar fields, leaving out amount type, the partial and over balances,
	 * providerPrivate and providerMessage. Parameter lines follow the HashMap iteration order,
	 * which is unspecified.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("Provider[" + this.providerId + "]\n");

		sb.append("Service[" + this.providerService + "]\n");

		sb.append("Item[" + this.providerItem + "]\n");

		sb.append("Amount[" + this.providerAmount + "]\n");

		sb.append("OLBId[" + this.olbID + "]\n");

		sb.append("ResponseCode[" + this.providerResponseCode + "]\n");

		sb.append("Authorization[" + this.providerAuth + "]\n");

		sb.append("BalaceTotal[" + this.providerBalanceTotal + "]\n");

		sb.append("Status[" + this.statusCode + "]\n");

		sb.append("StatusMSG[" + this.statusMsg + "]\n");

		// setParameters can store null, so the map is checked before iterating.
		if (this.parameters != null) {
			sb.append("Parameters: \n");
			Iterator i = this.parameters.keySet().iterator();
			while (i.hasNext()) {
				// Values are appended as text, so a number or object parsed from JSON prints too.
				String key = (String) i.next();
				// se verifica que el key no es uno de los sensibles
				if (SENSIBLES != null && SENSIBLES.contains(key))
					// ofuscar el valor del parametro
					sb.append(key
							+ ":"
							+ UtilPos.obfuscarTexto(String.valueOf(this.parameters
									.get(key)), 4) + " \n");
				else
					sb.append(key + ":" + this.parameters.get(key) + " \n");
			}
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * Añade un parametro de item al objeto
	 * 
	 * @param key
	 *            nombre del parametro
	 * @param value
	 *            valor del parametro
	 */
	public void addParameter(String key, String value) {
		// A key already present is overwritten, so each key holds one value.
		this.parameters.put(key, value);
	}

	/**
	 * Elimina un parametro de item al objeto
	 * 
	 * @param key
	 *            nombre del parametro
	 * @return valor del parametro eliminado
	 */
	public String removeParameter(String key) {
		// Returns null when the key is absent. The value is cast to String, matching what
		// addParameter stores.
		return (String) this.parameters.remove(key);
	}

	/**
	 * Establece el codigo de estado y estado del item
	 * 
	 * @param code
	 *            codigo de estado
	 * @param message
	 *            estado
	 */
	public void setStatus(String code, String message) {
		// Sets code and message together, with the same effect as calling setStatusCode and then
		// setStatusMsg.
		this.statusCode = code;
		this.statusMsg = message;
	}

	/**
	 * Obtener ID OLB
	 * 
	 * @return ID OLB
	 */
	public long getOlbID() {
		return this.olbID;
	}

	/**
	 * Asigna ID OLB
	 * 
	 * @param olbID
	 */
	public void setOlbID(long olbID) {
		this.olbID = olbID;
	}

	public String getProviderId() {
		return this.providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public String getProviderService() {
		return this.providerService;
	}

	public void setProviderService(String providerService) {
		this.providerService = providerService;
	}

	public String getProviderItem() {
		return this.providerItem;
	}

	public void setProviderItem(String providerItem) {
		this.providerItem = providerItem;
	}

	public String getProviderAmount() {
		return this.providerAmount;
	}

	public void setProviderAmount(String providerAmount) {
		this.providerAmount = providerAmount;
	}

	public String getProviderAmountType() {
		return this.providerAmountType;
	}

	public void setProviderAmountType(String providerAmountType) {
		this.providerAmountType = providerAmountType;
	}

	public String getProviderResponseCode() {
		return this.providerResponseCode;
	}

	public void setProviderResponseCode(String providerResponseCode) {
		this.providerResponseCode = providerResponseCode;
	}

	public String getProviderAuth() {
		return this.providerAuth;
	}

	public void setProviderAuth(String providerAuth) {
		this.providerAuth = providerAuth;
	}

	public String getProviderBalanceTotal() {
		return this.providerBalanceTotal;
	}

	public void setProviderBalanceTotal(String providerBalanceTotal) {
		this.providerBalanceTotal = providerBalanceTotal;
	}

	public String getProviderBalancePartial() {
		return this.providerBalancePartial;
	}

	public void setProviderBalancePartial(String providerBalancePartial) {
		this.providerBalancePartial = providerBalancePartial;
	}

	public String getProviderBalanceOver() {
		return this.providerBalanceOver;
	}

	public void setProviderBalanceOver(String providerBalanceOver) {
		this.providerBalanceOver = providerBalanceOver;
	}

	public String getProviderPrivate() {
		return this.providerPrivate;
	}

	public void setProviderPrivate(String providerPrivate) {
		this.providerPrivate = providerPrivate;
	}

	public String getProviderMessage() {
		return this.providerMessage;
	}

	public void setProviderMessage(String providerMessage) {
		this.providerMessage = providerMessage;
	}

	public String getStatusCode() {
		return this.statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusMsg() {
		return this.statusMsg;
	}

	public void setStatusMsg(String statusMsg) {
		this.statusMsg = statusMsg;
	}

	/**
	 * Returns the live map, so a caller that changes it changes this item and what toJsonObject
	 * writes.
	 */
	public Map getParameters() {
		return parameters;
	}

	/**
	 * Keeps the caller's map by reference. Null is accepted and is skipped by toString and
	 * toJsonObject.
	 */
	public void setParameters(Map parameters) {
		this.parameters = parameters;
	}

	/**
	 * Puts all fifteen scalar tags, then the parameter block. For a map {"ref":"A1"}, the block
	 * becomes "parameters":{"entry":[{"key":"ref","value":"A1"}]}, the shape the JSON constructor
	 * reads back.
	 */
	public JSONObject toJsonObject() throws JSONException {

		JSONObject json = new JSONObject();

		json.put(TAGOLBID, this.olbID);

		json.put(TAGPROVIDERID, this.providerId);

		json.put(TAGPROVIDERSERVICE, this.providerService);

		json.put(TAGPROVIDERITEM, this.providerItem);

		json.put(TAGPROVIDERAMOUNT, this.providerAmount);

		json.put(TAGPROVIDERAMOUNTTYPE, this.providerAmountType);

		json.put(TAGPROVIDERRESPONSECODE, this.providerResponseCode);

		json.put(TAGPROVIDERAUTH, this.providerAuth);

		json.put(TAGPROVIDERBALANCETOTAL, this.providerBalanceTotal);

		json.put(TAGPROVIDERBALANCEPARTIAL, this.providerBalancePartial);

		json.put(TAGPROVIDERBALANCEOVER, this.providerBalanceOver);

		json.put(TAGPROVIDERPRIVATE, this.providerPrivate);

		json.put(TAGPROVIDERMESSAGE, this.providerMessage);

		json.put(TAGSTATUSCODE, this.statusCode);

		json.put(TAGSTATUSMSG, this.statusMsg);

		JSONArray parametros = null;

		JSONObject parametro = null;

		// An empty or null map leaves parametros null, and that null is what goes under "entry".
		// The JSON constructor checks has(entry) before reading the array.
		if (this.parameters != null && this.parameters.size() > 0) {
			parametros = new JSONArray();
			Iterator i = this.parameters.entrySet().iterator();
			while (i.hasNext()) {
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
	 * Obtener objeto JSON en formato string
	 * 
	 * @return objeto JSON en formato string
	 * @throws JSONException
	 */
	public String toJsonString() throws JSONException {
		// Serialises the object built by toJsonObject as compact single-line text.
		return this.toJsonObject().toString();
	}
}
