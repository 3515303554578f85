package app.res;

/**
 * View ids, all with type byte 0x07. For example, idA = 0x7f0700f2 splits into package 0x7f, type
 * 0x07 and entry 0x00f2 (242). The top byte 0x7f keeps every id positive as a signed int.
 */
public abstract class IdIds {
	/**
	 * idA to idO take consecutive entries, 0x00f2 to 0x0100. From idP on, the entries jump
	 * (0x0109, 0x010b, 0x010d, ...), so adding an offset to a neighbour's id gives the wrong
	 * entry.
	 */
	public static int idA=0x7f0700f2;
	public static int idB=0x7f0700f3;
	public static int idC=0x7f0700f4;
	public static int idD=0x7f0700f5;
	public static int idE=0x7f0700f6;
	public static int idF=0x7f0700f7;
	public static int idG=0x7f0700f8;
	public static int idH=0x7f0700f9;
	public static int idI=0x7f0700fa;
	public static int idJ=0x7f0700fb;
	public static int idK=0x7f0700fc;
	public static int idL=0x7f0700fd;
	public static int idM=0x7f0700fe;
	public static int idN=0x7f0700ff;
	public static int idO=0x7f070100;
	public static int idP=0x7f070109;
	public static int idQ=0x7f07010b;
	public static int idR=0x7f07010d;
	public static int idS=0x7f07010f;
	public static int idT=0x7f070110;
	public static int idU=0x7f070112;
	public static int idV=0x7f070114;
	public static int idW=0x7f070116;
	public static int idX=0x7f070117;
	public static int idY=0x7f07011b;
	public static int idZ=0x7f07011e;
	/**
	 * Lower-case and keyword names are interleaved by name, and their ids do not follow field
	 * order. For example, idLowerA is 0x00c6 while idLowerA0 is 0x011f.
	 */
	public static int idLowerA=0x7f0700c6;
	public static int idLowerA0=0x7f07011f;
	public static int idAbstract=0x7f0700a5;
	public static int idLowerB=0x7f0700c7;
	public static int idLowerB0=0x7f070120;
	public static int idBreak=0x7f070091;
	public static int idLowerC=0x7f0700c9;
	public static int idLowerC0=0x7f070127;
	public static int idCase=0x7f070076;
	public static int idCatch=0x7f070092;
	public static int idClass=0x7f070093;
	public static int idConst=0x7f070094;
	public static int idContinue=0x7f0700a6;
	public static int idLowerD=0x7f0700ca;
	public static int idLowerD0=0x7f070129;
	public static int idDefault=0x7f0700a0;
	public static int idDo=0x7f07006d;
	public static int idLowerE=0x7f0700cb;
	public static int idLowerE0=0x7f07012b;
	public static int idElse=0x7f070079;
	public static int idExtends=0x7f0700a1;
	public static int idLowerF=0x7f0700d0;
	public static int idLowerF0=0x7f07012c;
	public static int idFinal=0x7f070095;
	public static int idFinally=0x7f0700a2;
	public static int idFor=0x7f070073;
	public static int idLowerG=0x7f0700d1;
	public static int idLowerG0=0x7f07012d;
	public static int idGoto=0x7f07007c;
	public static int idLowerH=0x7f0700d2;
	public static int idLowerH0=0x7f070141;
	public static int idLowerI=0x7f0700d3;
	public static int idLowerI0=0x7f07014c;
	public static int idIf=0x7f070072;
	public static int idImplements=0x7f0700b5;
	public static int idImport=0x7f070099;
	public static int idInstanceof=0x7f0700c2;
	public static int idInterface=0x7f0700b2;
	public static int idLowerJ=0x7f0700d5;
	public static int idLowerJ0=0x7f07014d;
	public static int idLowerK=0x7f0700d7;
	public static int idLowerK0=0x7f070159;
	public static int idLowerL=0x7f0700d8;
	public static int idLowerL0=0x7f070166;
	public static int idLowerM=0x7f0700d9;
	public static int idLowerM0=0x7f070169;
	public static int idLowerN=0x7f0700dc;
	public static int idLowerN0=0x7f07016d;
	public static int idNative=0x7f07009a;
	public static int idNew=0x7f070074;
	public static int idLowerO=0x7f0700de;
	public static int idLowerO0=0x7f07016e;
	public static int idLowerP=0x7f0700e0;
	public static int idLowerP0=0x7f07016f;
	public static int idPackage=0x7f0700a3;
	public static int idPrivate=0x7f0700a4;
	public static int idProtected=0x7f0700b3;
	public static int idPublic=0x7f07009b;
	public static int idLowerQ=0x7f0700e1;
	public static int idLowerQ0=0x7f070174;
	public static int idLowerR=0x7f0700e2;
	public static int idReturn=0x7f07009c;
	public static int idLowerS=0x7f0700e3;
	public static int idStatic=0x7f07009d;
	public static int idStrictfp=0x7f0700a7;
	public static int idSuper=0x7f070096;
	public static int idSwitch=0x7f07009e;
	public static int idSynchronized=0x7f0700c4;
	public static int idLowerT=0x7f0700e4;
	public static int idThis=0x7f07007d;
	public static int idThrow=0x7f070097;
	public static int idThrows=0x7f07009f;
	public static int idTransient=0x7f0700b4;
	public static int idTry=0x7f070075;
	public static int idLowerU=0x7f0700e7;
	public static int idLowerV=0x7f0700e9;
	public static int idVolatile=0x7f0700af;
	public static int idLowerW=0x7f0700ea;
	public static int idWhile=0x7f070098;
	public static int idLowerX=0x7f0700eb;
	public static int idLowerY=0x7f0700f0;
	public static int idLowerZ=0x7f0700f1;
}
