            OLB-POS
RIF: ${rif}
CAJA: ${vtid}
FECHA: ${fecha?string("dd/MM/yyyy HH:mm:ss")}
SECUENCIA: ${secuencia}
----------------------------------------
<#list transacciones as t>
SERVICIO: ${t.servicio}
PROVEEDOR: ${t.nombreProveedor!""}
MONTO: ${t.monto?string("0.00")}
<#if (t.codigoRespuesta!"") == "00">
APROBACION: ${t.codigoAprobacion!""}
<#else>
NO PROCESADA: ${t.motivoFalla!""}
</#if>
----------------------------------------
</#list>
