            OLB-POS
        CIERRE DE CAJA
RIF: ${rif}
CAJA: ${vtid}
FECHA: ${fecha?string("dd/MM/yyyy HH:mm:ss")}
----------------------------------------
<#assign total = 0>
<#list transacciones as t>
${t.id} ${t.fecha?string("dd/MM/yyyy HH:mm")} ${t.nombreProveedor!""}
SERVICIO: ${t.servicio} MONTO: ${t.monto?string("0.00")}
<#if (t.codigoRespuesta!"") == "00">
APROBACION: ${t.codigoAprobacion!""}
<#assign total = total + t.monto>
<#else>
NO PROCESADA: ${t.motivoFalla!""}
</#if>
</#list>
----------------------------------------
TRANSACCIONES: ${transacciones?size}
TOTAL APROBADO: ${total?string("0.00")}
