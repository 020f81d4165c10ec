            OLB-POS
RIF: ${rif}
CAJA: ${vtid}
FECHA: ${fecha?string("dd/MM/yyyy HH:mm:ss")}
----------------------------------------
TRANSACCIONES NO PROCESADAS
CODIGO: ${coderror}
${error}
----------------------------------------
