set -e
cd target
aapt package -f -M ../src/main/AndroidManifest.xml -S ../src/main/res -I /usr/share/android-framework-res/framework-res.apk -F app.apk
rm -rf a r META-INF
mkdir -p a META-INF/services
x() {
  unzip -qo $1 -d classes
  for s in $(unzip -Z1 $1 'META-INF/services/?*' 2>/dev/null); do unzip -p $1 $s >> $s; echo >> $s; done
}
for f in $(ls l/* | sort -V); do
  case $f in
  *.jar) x $f;;
  *.aar) d=a/${f#l/}; unzip -qo $f -d $d
    for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && x $j; done
    p=$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
    [ -s $d/R.txt ] && mkdir -p r/$p && A+=(p=$p $d/R.txt);;
  esac
done
cp -r META-INF classes
awk 'FNR==1{if(f)print"}}">f;close(f);f="r/"p"/R.java";printf"package %s;public final class R{",p>f;t=""}
$2!=t{if(t)printf"}">f;t=$2;printf"public static final class %s{",t>f}
$1=="int[]"{s=$0;sub(/[^{]*/,"",s);print"public static int[] "$3"="s";">f;next}
{v=$4;if(t!="styleable"){k=t" "$3;if(!(k in id))id[k]=2113929216+n++;v=id[k]}print"public static int "$3"="v";">f}
END{print"}}">f}' "${A[@]}"
# R classes, and the Java stand-ins in stubs/ (with the first commit's TestXrayRequest they bind to)
javac -nowarn -cp classes -d classes $(find r ../src/main/java -name R.java) $(find ../stubs -name '*.java') ../src/main/java/renreNo/TestXrayRequest.java
# stand-in native libraries (stubs/*.c) for the app's System.loadLibrary calls; surefire's argLine has -Djava.library.path=target/jni
J=$(dirname $(dirname $(readlink -f $(which javac))))
mkdir -p jni && for c in ../stubs/*.c; do [ -f $c ] && gcc -shared -fPIC -I$J/include -I$J/include/linux $c -o jni/lib$(basename $c .c).so; done
