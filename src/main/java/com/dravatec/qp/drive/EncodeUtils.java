package com.dravatec.qp.drive;

/**
 * Helper para auxiliarnos
 * en cifrar y decifrar
 */
public class EncodeUtils {

    //array de caracteres
    private static char[] exception =  {48, 63, 47};
    private static char[] permit =     {48, 45, 61};
    /**
     Método para cifra cadenas
     @param toEncode cadena a cifrar
     @return cadena cifrada*/
    public static String Encode(String toEncode){
        // A char equal to exception[0] becomes permit[1]. Every other char drops by one, e.g. 66
        // becomes 65, and 0 wraps to 65535. Null throws and empty gives empty.
        String encodeValue = "";
        char encoded;
        //recorremos los caracteres de la cadena
        for(int i = 0; i< toEncode.length();i++){
            //obtenemos el caracter de la posición en turno
            char c = toEncode.charAt(i);
            //validamos la excepcion
            encoded =  (char)(c == exception[0]? (permit[1]): c - 1);
            //concatenamos
            encodeValue += String.valueOf(encoded);
        }
        return encodeValue;
    }
    /**
     Método para decifrar string
     @param toDecoded cadena a decifrar
     @return cadena decifrada*/
    public static String Decode(String toDecoded){
        // Reverses Encode: permit[1] becomes exception[0], and every other char rises by one, so
        // 65535 wraps back to 0.
        String decodedValue = "";
        char decoded;
        for(int i = 0; i< toDecoded.length();i++){
            //obtenemos el caracter de la posición en turno
            char c = toDecoded.charAt(i);
            //validamos la excepcion
            decoded =  (char)(c == permit[1] ? exception[0] : c + 1);
            //concatenamos
            decodedValue += String.valueOf(decoded);
        }
        return decodedValue;

    }
}
